/*
 * Receives a live stream handle and the channel it was opened on.
 */
package com.bradano.cctv.bt.activities.interfaces;

public interface StreamListener {
    void onStreamStarted(Object stream, int channelId);
}
