/*
 * Callback run once a playback pause or resume request is handled.
 */
package com.bradano.cctv.bt.activities.interfaces;

public interface PlayBackControllerListener {
    void onPlayBackStreamPlayPause();
}
