/*
 * Holds process-wide state for the app: the shared equipment list, a stack of cameras whose
 * streams are waiting to be closed, and a timer that drains that stack in the background. onCreate
 * must run before the static members are useful, because it creates the empty equipment list and
 * starts the closer timer. onTerminate stops the timer and then disconnects every equipment
 * through CctvUtils. sConnectEquipments either starts a connection for a matching equipment or
 * reports an existing session to the listener at once.
 */
package com.bradano.cctv.bt;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.bradano.cctv.bt.activities.interfaces.ConnectionListener;
import com.bradano.cctv.bt.models.Camera;
import com.bradano.cctv.bt.models.Equipment;
import com.bradano.cctv.bt.utils.CctvUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class CctvApp extends Application {

	private static final String TAG = "Cctv";

	public static int MAX_ITEM_BY_PAGE = 4;
	public static int MAX_PAGE_NUMBER = 10;
	public static int DEFAULT_STREAM_WIDTH = 352;
	public static int DEFAULT_STREAM_HEIGHT = 288;
	public static int mCurrentapiVersion = android.os.Build.VERSION.SDK_INT;
	public static List<Equipment> sEquipmentList;
	/**
	 * Cameras pushed here are closed later on the Timer thread, one per tick and most recently
	 * added first.
	 */
	public static Stack<Camera> sCamerasToClose = new Stack<Camera>();
	private Timer mCameraCloserTimer;
	public static void addCameraToBeClosed(Camera c) {
		sCamerasToClose.push(c);
	}

	private TimerTask mCameraCloserTimerTask;
	private static PowerManager.WakeLock sApplicationWakeLock;
	private static final String Screenoff = Intent.ACTION_SCREEN_OFF;
	BroadcastReceiver mScreenoff = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) 
		{
			String action = i.getAction();
			if(action.equals(Screenoff)){
			}
		}
	};
	
	/**
	 * Returns without effect when the list is null or empty or equipment is null. Every list entry
	 * with the same id is handled, so duplicate ids are each processed. A connection starts only
	 * if there is no login token and none is in progress; with a token, the listener is called
	 * synchronously on the caller's thread.
	 */
	public static void sConnectEquipments(final ConnectionListener connectionListener, Equipment equipment, int equipmentId) {
		// Connect Equipments

		if (sEquipmentList == null || sEquipmentList.size() <= 0 || equipment == null) {
			return;
		}

		for (Equipment e : sEquipmentList) {
			if(e.getmId() == equipment.getmId()) {
				//Connect
				if (e.getLoginToken() == null) {
					if (!e.isConnecting()) {
						e.connect(connectionListener, equipmentId);
					}
				} else {
					if (connectionListener != null && e.getConnectionHandler() != null) {
						// The result array is read by position: index 0 holds the login token and
						// index 1 holds the channel count.
						Object[] res = new Object[2];
						res[0] = e.getLoginToken();
						res[1] = e.getConnectionHandler().getChannelCount();
						connectionListener.onConnectionFinish(res, equipmentId);
					}
				}
			}
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		sEquipmentList = new ArrayList<Equipment>();
		setThreadPriority();
		registerReceiver(mScreenoff,new IntentFilter(Screenoff));
		mCameraCloserTimer = new Timer();
		mCameraCloserTimerTask = new CloserTimerTask();
		// First run after 200 ms, then every 300 ms; each run closes at most one camera, so five
		// queued cameras are all closed after about 200 + 4 × 300 = 1400 ms.
		mCameraCloserTimer.scheduleAtFixedRate(mCameraCloserTimerTask, 200, 300);
	}
	
	private void setThreadPriority() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
	}

	@Override
	public void onTerminate() {
		unregisterReceiver(mScreenoff);
		if(mCameraCloserTimerTask != null){
			mCameraCloserTimerTask.cancel();
			mCameraCloserTimerTask = null;
		}
		if(mCameraCloserTimer != null){
			mCameraCloserTimer.purge();
			mCameraCloserTimer.cancel();
			mCameraCloserTimer = null;
		}

		CctvUtils.disconnectEquipments();
		super.onTerminate();
	}
	private class CloserTimerTask extends TimerTask{
		@Override
		public void run() {
			// Pops a single entry per tick; a null entry is discarded without closing anything.
			if(sCamerasToClose != null && sCamerasToClose.size() > 0){
				Camera camera = sCamerasToClose.pop();
				if(camera != null){
					camera.closeStream();
				}
			}
		}
	};

}
