/*
 * Opens a live stream of one channel in the background. Then, on the main thread, it stores the
 * handle in the Camera and tells the StreamListener, passing the channel id.
 */
package com.bradano.cctv.bt.asyntask.stream;

import android.os.AsyncTask;
import android.view.View;

import com.bradano.cctv.bt.activities.interfaces.StreamListener;
import com.bradano.cctv.bt.models.Camera;
import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;

public class DahuaStartLiveStreamAsynTask extends AsyncTask<Void, Void, AV_HANDLE> {

    private Camera mCamera;
    private int mStreamType;
    private Object mConnectionHandler;
    private StreamListener mListener;
    private int mChannelId;

    // The stand-in SDK draws no video, so the stream layout is not used.
    public DahuaStartLiveStreamAsynTask(View streamLayout, Camera camera, int streamType, Object connectionHandler, StreamListener listener, int channelId) {
        mCamera = camera;
        mStreamType = streamType;
        mConnectionHandler = connectionHandler;
        mListener = listener;
        mChannelId = channelId;
    }

    @Override
    protected AV_HANDLE doInBackground(Void... params) {
        return AVNetSDK.AV_RealPlay((AV_HANDLE) mConnectionHandler, mChannelId, mStreamType);
    }

    @Override
    protected void onPostExecute(AV_HANDLE stream) {
        // The camera is set before the listener runs, even when the handle is null, so the
        // listener can read camera.getStream(); mCamera must not be null.
        mCamera.setStream(stream);
        if (mListener != null)
            mListener.onStreamStarted(stream, mChannelId);
    }
}
