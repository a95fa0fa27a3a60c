/* Stand-in for the vendor's AVNetSDK: one simulated DVR in this process, no network, no video. */
package com.mm.android.avnetsdk;

import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_IN_PTZ;
import com.mm.android.avnetsdk.param.AV_IN_Pause;
import com.mm.android.avnetsdk.param.AV_IN_Seek;
import com.mm.android.avnetsdk.param.AV_OUT_PTZ;
import com.mm.android.avnetsdk.param.AV_OUT_Pause;
import com.mm.android.avnetsdk.param.AV_OUT_Seek;
import com.mm.android.avnetsdk.param.AV_RecordInfo;
import com.mm.android.avnetsdk.param.AV_Time;
import com.mm.android.avnetsdk.param.IAV_PlayerEventListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AVNetSDK {

    // The device: its account, its channels, its recordings, and the last PTZ order of each
    // channel as {type, stop (1 or 0), nParam2}.
    public static String sUser = "admin", sPassword = "admin";
    public static int sChannels = 4;
    public static List<AV_RecordInfo> sRecords = new ArrayList<AV_RecordInfo>();
    public static Map<Integer, int[]> sPtz = new HashMap<Integer, int[]>();

    public static void AV_SDKInit() {
    }

    public static boolean AV_Startup(String appName) {
        return appName != null;
    }

    /**
     * Host and port are ignored here, unlike the real SDK, which connects to that address; only
     * the static account decides.
     */
    public static AV_HANDLE AV_Login(String host, int port, String user, String password) {
        return sUser.equals(user) && sPassword.equals(password) ? new AV_HANDLE(null, -1) : null;
    }

    public static int AV_GetChannelNum(AV_HANDLE login) {
        return open(login) ? sChannels : 0;
    }

    public static boolean AV_Logout(AV_HANDLE login) {
        return close(login);
    }

    public static AV_HANDLE AV_RealPlay(AV_HANDLE login, int channel, int streamType) {
        return open(login) && channel >= 0 && channel < sChannels ? new AV_HANDLE(login, channel) : null;
    }

    public static boolean AV_StopRealPlay(AV_HANDLE stream) {
        return close(stream);
    }

    public static boolean AV_ControlPTZ(AV_HANDLE login, AV_IN_PTZ in, AV_OUT_PTZ out) {
        if (!open(login) || in.nChannelID < 0 || in.nChannelID >= sChannels)
            return false;
        sPtz.put(in.nChannelID, new int[]{in.nType, in.bStop ? 1 : 0, in.nParam2});
        return true;
    }

    public static AV_RecordInfo[] AV_QueryRecordFile(AV_HANDLE login, int channel, AV_Time start, AV_Time end) {
        if (!open(login))
            return null;
        List<AV_RecordInfo> found = new ArrayList<AV_RecordInfo>();
        for (AV_RecordInfo r : sRecords) {
            if (r.nChannelID == channel && value(r.stuStartTime) <= value(end) && value(r.stuEndTime) >= value(start))
                found.add(r);
        }
        return found.toArray(new AV_RecordInfo[0]);
    }

    public static AV_HANDLE AV_PlayBackByTime(AV_HANDLE login, int channel, AV_Time start, AV_Time end, IAV_PlayerEventListener listener) {
        AV_RecordInfo[] records = AV_QueryRecordFile(login, channel, start, end);
        if (records == null || records.length == 0)
            return null;
        AV_HANDLE playback = new AV_HANDLE(login, channel);
        playback.position = start;
        return playback;
    }

    public static boolean AV_PausePlayBack(AV_HANDLE playback, AV_IN_Pause in, AV_OUT_Pause out) {
        if (!open(playback))
            return false;
        playback.paused = in.bPause;
        return true;
    }

    public static boolean AV_SeekPlayBack(AV_HANDLE playback, AV_IN_Seek in, AV_OUT_Seek out) {
        if (!open(playback))
            return false;
        playback.position = in.stuPlayPos;
        return true;
    }

    public static boolean AV_StopPlayBack(AV_HANDLE playback) {
        return close(playback);
    }

    // A blank frame of the stream, as a JPEG.
    public static boolean AV_SnapPicture(AV_HANDLE stream, String fileName, int quality) {
        if (!open(stream) || stream.login == null)
            return false;
        try {
            return ImageIO.write(new BufferedImage(352, 288, BufferedImage.TYPE_INT_RGB), "jpg", new File(fileName));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean open(AV_HANDLE h) {
        return h != null && !h.closed && (h.login == null || !h.login.closed);
    }

    private static boolean close(AV_HANDLE h) {
        if (!open(h))
            return false;
        h.closed = true;
        return true;
    }

    private static long value(AV_Time t) {
        return ((((t.nYear * 100L + t.nMonth) * 100 + t.nDay) * 100 + t.nHour) * 100 + t.nMinute) * 100 + t.nSecond;
    }
}
