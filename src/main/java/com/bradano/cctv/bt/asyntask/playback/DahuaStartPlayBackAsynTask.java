/*
 * Starts playback of one recorded sequence on a channel in the background. It then passes the
 * resulting handle and the caller's tag to a PlayBackStreamListener on the main thread. The
 * connection handler arrives as Object and is cast to the SDK handle only inside doInBackground,
 * so a handler of the wrong type fails there, not when the task is built.
 */
package com.bradano.cctv.bt.asyntask.playback;

import android.os.AsyncTask;
import android.view.View;

import com.bradano.cctv.bt.activities.interfaces.PlayBackStreamListener;
import com.bradano.cctv.bt.models.Sequence;
import com.bradano.cctv.bt.utils.CctvUtils;
import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.IAV_PlayerEventListener;

public class DahuaStartPlayBackAsynTask extends AsyncTask<Void, Void, AV_HANDLE> {

    private Object mConnectionHandler;
    private Sequence mSequence;
    private IAV_PlayerEventListener mPlayerListener;
    private int mChannelId;
    private PlayBackStreamListener mListener;
    private int mTag;

    // The stand-in SDK draws no video, so the stream layout is not used.
    public DahuaStartPlayBackAsynTask(Object connectionHandler, View streamLayout, Sequence sequence, IAV_PlayerEventListener playerListener, int channelId, PlayBackStreamListener listener, int tag) {
        mConnectionHandler = connectionHandler;
        mSequence = sequence;
        mPlayerListener = playerListener;
        mChannelId = channelId;
        mListener = listener;
        mTag = tag;
    }

    @Override
    protected AV_HANDLE doInBackground(Void... params) {
        // The sequence's start and end are converted field by field by CctvUtils.toAVTime, so both
        // must be non-null.
        return AVNetSDK.AV_PlayBackByTime((AV_HANDLE) mConnectionHandler, mChannelId,
                CctvUtils.toAVTime(mSequence.getStart()), CctvUtils.toAVTime(mSequence.getEnd()), mPlayerListener);
    }

    @Override
    protected void onPostExecute(AV_HANDLE playBack) {
        if (mListener != null)
            mListener.onPlayBackStreamStarted(playBack, mTag);
    }
}
