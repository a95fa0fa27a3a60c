/* Stand-in for the vendor's AVNetSDK (see AVNetSDK). */
package com.mm.android.avnetsdk.param;

// A login, live stream or playback on the simulated DVR; login is null for a login.
public class AV_HANDLE {
    public final AV_HANDLE login;
    public final int channel;
    public boolean closed, paused;
    public AV_Time position;

    public AV_HANDLE(AV_HANDLE login, int channel) {
        this.login = login;
        this.channel = channel;
    }
}
