/*
 * Receives the playback handle a start task got, with the caller's tag.
 */
package com.bradano.cctv.bt.activities.interfaces;

public interface PlayBackStreamListener {
    void onPlayBackStreamStarted(Object playBack, int tag);
}
