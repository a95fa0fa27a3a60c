/* Stand-in for the vendor's AVNetSDK (see AVNetSDK). */
package com.mm.android.avnetsdk.param;

public class AV_IN_PTZ {
    public int nChannelID, nType, nParam1, nParam2, nParam3;
    public boolean bStop;
}
