/*
 * Exercises the app against the simulated DVR under Robolectric, covering login, live streams,
 * queued camera closing, PTZ, recordings, playback, snapshots, task cancellation and shutdown.
 * setUp makes AsyncTask work run at once, so a task's result waits only for its onPostExecute,
 * which runs when idle() drains the main looper. Callbacks append to got, whose order and size the
 * assertions check.
 */
package com.bradano.cctv.bt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradano.cctv.bt.models.Address;
import com.bradano.cctv.bt.models.Camera;
import com.bradano.cctv.bt.models.Equipment;
import com.bradano.cctv.bt.models.Sequence;
import com.bradano.cctv.bt.utils.PTZOrder;
import com.bridanix.merchant.wrappers.DahuaSDKWrapper;
import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;
import com.mm.android.avnetsdk.param.AV_RecordInfo;
import com.mm.android.avnetsdk.param.AV_Time;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CctvAppTest {

    private CctvApp app;
    private Equipment eq;
    private DahuaSDKWrapper dvr;
    private final List<Object> got = new ArrayList<Object>();

    @Before
    public void setUp() {
        // doInBackground runs synchronously inside execute(), while onPostExecute is still posted
        // to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (CctvApp) RuntimeEnvironment.getApplication();
        // The closing queue is static, so it is emptied before each test.
        CctvApp.sCamerasToClose.clear();
        eq = new Equipment(1, new Address("localhost", 37777), "admin", "admin");
        CctvApp.sEquipmentList.add(eq);
        dvr = (DahuaSDKWrapper) eq.getConnectionHandler();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs eq in through CctvApp and drains the looper so the token is set before returning; it
     * returns null if the login failed.
     */
    private AV_HANDLE login() {
        CctvApp.sConnectEquipments(null, eq, 1);
        idle();
        return (AV_HANDLE) eq.getLoginToken();
    }

    /**
     * Builds an AV_Time at a whole hour of the given day, with minute and second left at 0; nMonth
     * 3 matches Calendar month 2.
     */
    private static AV_Time time(int day, int hour) {
        AV_Time t = new AV_Time();
        t.nYear = 2026;
        t.nMonth = 3;
        t.nDay = day;
        t.nHour = hour;
        return t;
    }

    @Test
    public void startCreatesAppFromManifest() {
        assertTrue(CctvApp.sEquipmentList.contains(eq));
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void connectStreamAndClose() {
        CctvApp.sConnectEquipments((res, id) -> got.add(res), eq, 7);
        // This call comes while eq is still connecting, so it is dropped and only the first
        // listener's array reaches got.
        CctvApp.sConnectEquipments((res, id) -> got.add(id), eq, 7);
        idle();
        assertEquals(1, got.size());
        Object[] res = (Object[]) got.get(0);
        assertSame(eq.getLoginToken(), res[0]);
        // res[1] holds the stub's four channels as an Integer, and the wrapper now holds the same
        // count.
        assertEquals(4, res[1]);
        assertEquals(4, dvr.getChannelCount());

        // Once eq is logged in, a connect call answers at once, without idle(), with the existing
        // token.
        CctvApp.sConnectEquipments((r, id) -> got.add(r[0]), eq, 7);
        assertSame(res[0], got.get(1));
        // A null equipment gives no callback, so got still has two entries.
        CctvApp.sConnectEquipments((r, id) -> got.add(id), null, 7);
        assertEquals(2, got.size());

        Camera camera = new Camera(eq);
        // Channel 2 is within the four simulated channels, so the stub returns a handle tied to
        // the login.
        dvr.startLiveStream(null, camera, res[0], (s, ch) -> got.add(s), 2);
        idle();
        AV_HANDLE stream = (AV_HANDLE) camera.getStream();
        assertSame(stream, got.get(2));
        assertEquals(2, stream.channel);
        // closeStream goes through the equipment's wrapper to the SDK, which marks the handle
        // closed; then the camera drops it.
        camera.closeStream();
        assertTrue(stream.closed);
        assertNull(camera.getStream());
    }

    @Test
    public void wrongPasswordReachesListener() {
        // Same address, but with a password the simulated account rejects, so the task returns
        // null.
        Equipment bad = new Equipment(2, new Address("localhost", 37777), "admin", "wrong");
        CctvApp.sEquipmentList.add(bad);
        CctvApp.sConnectEquipments((res, id) -> got.add(res == null ? "failed" : res), bad, 2);
        idle();
        assertEquals(List.of("failed"), got);
        assertNull(bad.getLoginToken());
        assertFalse(bad.isConnecting());
    }

    /**
     * Queued cameras are closed without idle(), so off the main looper: the newest goes first, and
     * the older one only on a later tick.
     */
    @Test
    public void closerClosesNewestFirstOneATick() throws Exception {
        AV_HANDLE token = login();
        Camera older = new Camera(eq), newer = new Camera(eq);
        older.setStream(AVNetSDK.AV_RealPlay(token, 0, 1));
        newer.setStream(AVNetSDK.AV_RealPlay(token, 1, 1));
        CctvApp.addCameraToBeClosed(older);
        CctvApp.addCameraToBeClosed(newer);
        // Polls up to 100 times every 10 ms, about one second, for the newer stream to close.
        for (int i = 0; i < 100 && newer.getStream() != null; i++)
            Thread.sleep(10);
        assertNull(newer.getStream());
        assertNotNull(older.getStream());
        Thread.sleep(500);
        assertNull(older.getStream());
    }

    @Test
    public void ptzStopKeepsLastTypeAndPresetDoesNotLeak() {
        AV_HANDLE token = login();
        dvr.sendPtzOrder(token, 3, PTZOrder.LEFT, 0);
        // STOP resends the type of the previous order, here 2 from LEFT, with the stop flag set.
        dvr.sendPtzOrder(token, 3, PTZOrder.STOP, 0);
        assertArrayEquals(new int[]{2, 1, 3}, AVNetSDK.sPtz.get(3));
        dvr.sendPtzOrder(token, 3, PTZOrder.PRESET, 7);
        // PRESET sends its number 7 as nParam2 with stop 0, and the UP order after it sends 3
        // again.
        assertArrayEquals(new int[]{16, 0, 7}, AVNetSDK.sPtz.get(3));
        dvr.sendPtzOrder(token, 3, PTZOrder.UP, 0);
        assertArrayEquals(new int[]{0, 0, 3}, AVNetSDK.sPtz.get(3));
    }

    @Test
    public void recordingsPlaybackAndSnapshot() throws Exception {
        AV_HANDLE token = login();
        AVNetSDK.sRecords.clear();
        // Each row is {channel, day, start hour} and every record lasts one hour, so only the
        // first is on channel 1 on day 16.
        int[][] records = {{1, 16, 10}, {1, 17, 10}, {2, 16, 10}};
        for (int[] r : records) {
            AV_RecordInfo info = new AV_RecordInfo();
            info.nChannelID = r[0];
            info.stuStartTime = time(r[1], r[2]);
            info.stuEndTime = time(r[1], r[2] + 1);
            AVNetSDK.sRecords.add(info);
        }
        // The day is given at noon, and the task widens it to the whole day.
        dvr.getRecordedSequences(token, 1, new GregorianCalendar(2026, 2, 16, 12, 0), (s, tag) -> got.add(s), "day");
        idle();
        List<?> sequences = (List<?>) got.get(0);
        assertEquals(1, sequences.size());
        Sequence seq = (Sequence) sequences.get(0);
        assertEquals(new GregorianCalendar(2026, 2, 16, 10, 0), seq.getStart());
        assertEquals(new GregorianCalendar(2026, 2, 16, 11, 0), seq.getEnd());

        // Plays that hour on channel 1 with tag 9; the stub starts playback only where a recording
        // exists.
        dvr.startPlayback(token, null, seq, null, (p, tag) -> got.add(p), 1, 9);
        idle();
        AV_HANDLE playback = (AV_HANDLE) got.get(1);
        dvr.playPause(playback, true, () -> got.add("told"));
        assertTrue(playback.paused);
        // The listener is told even for a null handle.
        dvr.playPause(null, false, () -> got.add("told"));
        assertEquals(List.of("told", "told"), got.subList(2, 4));
        // Seeking to 10:30:15 moves the stub's playback position.
        dvr.seekPlayBack(app, null, new GregorianCalendar(2026, 2, 16, 10, 30, 15), null, null, playback, 0, 9);
        assertEquals(30, playback.position.nMinute);
        assertEquals(15, playback.position.nSecond);
        dvr.stopPlayBack(playback);
        assertTrue(playback.closed);

        File jpeg = File.createTempFile("snap", ".jpg");
        // A null stream gives false, while a live stream writes a file whose first byte is 0xFF,
        // the start of every JPEG.
        assertFalse(dvr.snapshot(null, jpeg.getPath()));
        assertTrue(dvr.snapshot(AVNetSDK.AV_RealPlay(token, 0, 1), jpeg.getPath()));
        assertEquals((byte) 0xFF, Files.readAllBytes(jpeg.toPath())[0]);
    }

    @Test
    public void cancelledTasksCallNobody() {
        AV_HANDLE token = login();
        dvr.startLiveStream(null, new Camera(eq), token, (s, ch) -> got.add("old"), 0);
        // The first start is dropped when the second comes, so only "new" reaches got.
        dvr.startLiveStream(null, new Camera(eq), token, (s, ch) -> got.add("new"), 1);
        idle();
        assertEquals(List.of("new"), got);
        dvr.connect(new Address("localhost", 37777), "admin", "admin", (res, id) -> got.add(res), 1);
        dvr.startLiveStream(null, new Camera(eq), token, (s, ch) -> got.add(s), 0);
        dvr.startPlayback(token, null, new Sequence(new GregorianCalendar(), new GregorianCalendar()), null, (p, tag) -> got.add(p), 0, 0);
        // Cancels the pending connect, stream and playback tasks, so none of their callbacks runs
        // and got keeps only "new".
        dvr.stopAllTasks();
        idle();
        assertEquals(1, got.size());
    }

    @Test
    public void terminateLogsEveryEquipmentOut() {
        AV_HANDLE token = login();
        // Logs out every equipment, closing its token, and removes the screen-off receiver.
        app.onTerminate();
        assertTrue(token.closed);
        assertNull(eq.getLoginToken());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        app.onCreate(); // Robolectric terminates the app once more after the test
    }
}
