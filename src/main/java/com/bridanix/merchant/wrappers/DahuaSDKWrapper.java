/*
 * Adapts the AVNetSDK to the Wrapper contract: login and logout, live streaming, playback of
 * recorded sequences, seeking, PTZ control and snapshots. Connecting, starting a live stream,
 * starting playback and listing recorded sequences each run in an AsyncTask. The wrapper keeps one
 * reference each for the connect, live-stream and playback tasks, and cancels a pending or running
 * one before starting its replacement. Handles arrive typed as Object and are cast to AV_HANDLE,
 * so callers must pass handles the SDK produced. The constructor initialises the SDK, so every
 * other call comes after init.
 */
package com.bridanix.merchant.wrappers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_PTZ;
import com.mm.android.avnetsdk.param.AV_IN_Pause;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_PTZ;
import com.mm.android.avnetsdk.param.AV_OUT_Pause;
import com.mm.android.avnetsdk.param.AV_OUT_Seek;
import com.mm.android.avnetsdk.param.AV_Time;
import com.mm.android.avnetsdk.param.IAV_PlayerEventListener;
import com.bradano.cctv.BuildConfig;
import com.bradano.cctv.bt.activities.interfaces.ConnectionListener;
import com.bradano.cctv.bt.activities.interfaces.PlayBackControllerListener;
import com.bradano.cctv.bt.activities.interfaces.PlayBackStreamListener;
import com.bradano.cctv.bt.activities.interfaces.SequenceListener;
import com.bradano.cctv.bt.activities.interfaces.StreamListener;
import com.bradano.cctv.bt.asyntask.connection.DahuaConnectAsynTask;
import com.bradano.cctv.bt.asyntask.playback.DahuaStartPlayBackAsynTask;
import com.bradano.cctv.bt.asyntask.sequences.DahuaGetRecordedSequencesAsynTask;
import com.bradano.cctv.bt.asyntask.stream.DahuaStartLiveStreamAsynTask;
import com.bradano.cctv.bt.models.Address;
import com.bradano.cctv.bt.models.Camera;
import com.bradano.cctv.bt.models.Sequence;
import com.bradano.cctv.bt.utils.PTZOrder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DahuaSDKWrapper extends Wrapper {

    /**
     * Only stored and returned here; callers set it through setChannelCount.
     */
    private int mChannelCount;
    private DahuaConnectAsynTask connectAsynTask;

    private DahuaStartLiveStreamAsynTask startLiveStreamAsynTask;
    private DahuaStartPlayBackAsynTask startPlayBackAsynTask;

    public DahuaSDKWrapper() {
        init();
    }

    /**
     * Calls AV_SDKInit and then AV_Startup with the package name, returning the startup result;
     * the constructor discards that result.
     */
    @Override
    public boolean init() {
        AVNetSDK.AV_SDKInit();
        return AVNetSDK.AV_Startup(BuildConfig.PACKAGE_NAME);
    }

    @Override
    public int getChannelCount() {
        return mChannelCount;
    }

    @Override
    public void setChannelCount(int channelCount) {
        this.mChannelCount = channelCount;
    }


    /**
     * A new task is created on every call because an AsyncTask instance can be executed only once.
     * A finished earlier task is simply replaced.
     */
    public void connect(Address ipAddress, String login, String password, ConnectionListener listener, int equipmentId) {
        Log.d("PARSE", "D : connect");

        if(connectAsynTask != null) {
            AsyncTask.Status taskStatus = connectAsynTask.getStatus();
            // cancel(true) may interrupt the worker thread of a running task; a FINISHED task is
            // left alone.
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                connectAsynTask.cancel(true);
        }
        connectAsynTask = new DahuaConnectAsynTask(ipAddress, login, password, listener, equipmentId);
        connectAsynTask.execute();
    }

    @Override
    public void disconnect(Object connectionHandler) {
        Log.d("PARSE", "D : disconnect");
        // A null handle skips the logout call entirely.
        if (connectionHandler != null) {
            AVNetSDK.AV_Logout((AV_HANDLE) connectionHandler);
        }
    }

    @Override
    public void startLiveStream(View streamLayout, Camera camera, Object connectionHandler, StreamListener startStreamListener, int channelId) {
        Log.d("PARSE", "D : startLiveStream " + connectionHandler + " " + channelId);
        if(startLiveStreamAsynTask != null) {
            Log.d("PARSE", "D : startLiveStream startLiveStreamAsynTask != null " + (startLiveStreamAsynTask != null));
            AsyncTask.Status taskStatus = startLiveStreamAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startLiveStreamAsynTask.cancel(true);
        }
        startLiveStreamAsynTask = new DahuaStartLiveStreamAsynTask(streamLayout, camera, 1, connectionHandler, startStreamListener, channelId);
        startLiveStreamAsynTask.execute();
    }

    /**
     * Only the three tracked tasks are cancelled; tasks started by getRecordedSequences are not
     * kept, so they cannot be cancelled here.
     */
    public void stopAllTasks() {
        Log.d("PARSE", "D : stopAllTasks");
        if(connectAsynTask != null) {
            AsyncTask.Status taskStatus = connectAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                connectAsynTask.cancel(true);
        }
        if(startLiveStreamAsynTask != null) {
            AsyncTask.Status taskStatus = startLiveStreamAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startLiveStreamAsynTask.cancel(true);
        }
        if(startPlayBackAsynTask != null) {
            AsyncTask.Status taskStatus = startPlayBackAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startPlayBackAsynTask.cancel(true);
        }
    }

    @Override
    public void closeStream(Object token, GLSurfaceView surface) {
        Log.d("PARSE", "D : closeStream");
        if(connectAsynTask != null) {
            AsyncTask.Status taskStatus = connectAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                connectAsynTask.cancel(true);
        }
        if(startLiveStreamAsynTask != null) {
            AsyncTask.Status taskStatus = startLiveStreamAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startLiveStreamAsynTask.cancel(true);
        }
        if(startPlayBackAsynTask != null) {
            AsyncTask.Status taskStatus = startPlayBackAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startPlayBackAsynTask.cancel(true);
        }
        if (token != null) {
            try {
                // The stop call runs only on API levels above GINGERBREAD_MR1; on lower levels the
                // stream is not stopped here. A NullPointerException from the call is caught and
                // ignored.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                    AVNetSDK.AV_StopRealPlay((AV_HANDLE) token);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Reused across PTZ calls, so fields set by an earlier call stay set unless overwritten.
     * nParam1 and nParam3 change only in the PRESET case, while nParam2 is reset to 3 at the start
     * of every call.
     */
    private AV_IN_PTZ ptzInParam;
    private AV_OUT_PTZ ptzOutParam;

    @Override
    public void sendPtzOrder(Object token, int channelId, PTZOrder order, int preset) {
        if (ptzInParam == null) {
            ptzInParam = new AV_IN_PTZ();
        }
        ptzInParam.nChannelID = channelId;
        ptzInParam.bStop = false;
        ptzInParam.nParam2 = 3;
        if (ptzOutParam == null) {
            ptzOutParam = new AV_OUT_PTZ();
        }

        // Each order is mapped to a numeric SDK command type. PRESET also stores the preset number
        // in nParam2, replacing the default 3.
        switch (order) {
            case UP:
                ptzInParam.nType = 0;
                break;
            case DOWN:
                ptzInParam.nType = 1;
                break;
            case LEFT:
                ptzInParam.nType = 2;
                break;
            case RIGHT:
                ptzInParam.nType = 3;
                break;
            case ZOOM_ADD:
                ptzInParam.nType = 4;
                break;
            case ZOOM_DEC:
                ptzInParam.nType = 5;
                break;
            case FOCUS_DEC:
                ptzInParam.nType = 8;
                break;
            case FOCUS_ADD:
                ptzInParam.nType = 7;
                break;
            case APERTURE_DEC:
                ptzInParam.nType = 10;
                break;
            case APERTURE_ADD:
                ptzInParam.nType = 9;
                break;
            case PRESET:
                ptzInParam.nParam1 = 0;
                ptzInParam.nParam2 = preset;
                ptzInParam.nParam3 = 0;
                ptzInParam.nType = 16;
                break;
            // Any other order only sets bStop and keeps nType from the previous call. For example,
            // LEFT sends type 2, and a following stop sends type 2 with bStop true.
            default:
                //STOP !!!
                ptzInParam.bStop = true;
                break;
        }

        // The token is cast without a null check, so callers must pass a valid handle.
        AVNetSDK.AV_ControlPTZ((AV_HANDLE) token, ptzInParam, ptzOutParam);
    }

    /**
     * Each call starts an untracked task that receives the day, channel, handle, listener and tag.
     */
    public void getRecordedSequences(Object connectionHandler, int channelId, GregorianCalendar day, SequenceListener sequenceListener, Object tag) {
        new DahuaGetRecordedSequencesAsynTask(day, channelId, connectionHandler, sequenceListener, tag).execute();

    }

    /**
     * Follows the same cancel-then-replace pattern as connect, using the playback task slot.
     */
    public void startPlayback(Object connectionHandler, View streamLayout, Sequence sequence, IAV_PlayerEventListener playerEventListener, PlayBackStreamListener playBackStreamListener, int channelid, int tag) {

        if (startPlayBackAsynTask != null) {
            AsyncTask.Status taskStatus = startPlayBackAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startPlayBackAsynTask.cancel(true);
        }
        startPlayBackAsynTask = new DahuaStartPlayBackAsynTask(connectionHandler, streamLayout, sequence, playerEventListener, channelid, playBackStreamListener, tag);
        startPlayBackAsynTask.execute();
    }

    public void playPause(Object playBackHandle, boolean isPlaying, PlayBackControllerListener playBackControllerListener) {
        // bPause follows isPlaying: true pauses a running playback and false resumes it. The
        // listener is notified even when there is no handle.
        if (playBackHandle != null) {
            AV_IN_Pause inParamPause = new AV_IN_Pause();
            inParamPause.bPause = isPlaying;
            AV_OUT_Pause outParamPause = new AV_OUT_Pause();
            AVNetSDK.AV_PausePlayBack((AV_HANDLE) playBackHandle, inParamPause, outParamPause);
        }
        if(playBackControllerListener != null)
            playBackControllerListener.onPlayBackStreamPlayPause();
    }


    /**
     * Copies the date into an AV_Time down to seconds and discards milliseconds. Calendar months
     * are zero-based, so one is added: March gives 2, which is sent as 3. The handle is cast
     * without a null check.
     */
    public void seekPlayBack(Context context, View streamLayout, Calendar date, IAV_PlayerEventListener playerEventListener, PlayBackStreamListener playBackStreamListener, Object playBackHandle, int altLoginToken, int tag){
            AV_Time seekTime = new AV_Time();
            seekTime.nYear = date.get(Calendar.YEAR);
            seekTime.nMonth = date.get(Calendar.MONTH) + 1;
            seekTime.nDay = date.get(Calendar.DAY_OF_MONTH);
            seekTime.nHour = date.get(Calendar.HOUR_OF_DAY);
            seekTime.nMinute = date.get(Calendar.MINUTE);
            seekTime.nSecond = date.get(Calendar.SECOND);
            AV_IN_Seek inParamSeek = new AV_IN_Seek();
            inParamSeek.stuPlayPos = seekTime;
            AV_OUT_Seek outParamSeek = new AV_OUT_Seek();
            AVNetSDK.AV_SeekPlayBack((AV_HANDLE) playBackHandle, inParamSeek, outParamSeek);
    }

    /**
     * Cancels a pending or running playback start first, then stops playback through the handle.
     * The stop call runs only above GINGERBREAD_MR1 and only when the handle is not null.
     */
    public void stopPlayBack(Object playBackHandle) {
        Log.d("PARSE", "D : stopPlayBack");
        if (startPlayBackAsynTask != null) {
            AsyncTask.Status taskStatus = startPlayBackAsynTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING)
                startPlayBackAsynTask.cancel(true);
        }

        if (playBackHandle != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
                AVNetSDK.AV_StopPlayBack((AV_HANDLE) playBackHandle);
        }

    }

    public boolean snapshot(Object streamHandle, String jpeg_file_name) {
        // Without a handle, no SDK call is made and false is returned.
        if (streamHandle == null) {
            return false;
        }
        // Passes a fixed 100 as the third argument and returns the SDK's boolean result unchanged.
        return AVNetSDK.AV_SnapPicture((AV_HANDLE) streamHandle, jpeg_file_name, 100);
    }

}
