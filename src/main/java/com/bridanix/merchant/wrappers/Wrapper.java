/*
 * Abstract face of a DVR SDK that Equipment and Camera talk to, so they need no SDK types: handles
 * and tokens pass as Object. connect reports through a ConnectionListener and startLiveStream
 * through a StreamListener. setChannelCount is how Equipment stores the count that a login
 * returned.
 */
package com.bridanix.merchant.wrappers;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.bradano.cctv.bt.activities.interfaces.ConnectionListener;
import com.bradano.cctv.bt.activities.interfaces.StreamListener;
import com.bradano.cctv.bt.models.Address;
import com.bradano.cctv.bt.models.Camera;
import com.bradano.cctv.bt.utils.PTZOrder;

public abstract class Wrapper {

    public abstract boolean init();

    public abstract int getChannelCount();

    public abstract void setChannelCount(int channelCount);

    public abstract void connect(Address ipAddress, String login, String password, ConnectionListener listener, int equipmentId);

    public abstract void disconnect(Object connectionHandler);

    public abstract void startLiveStream(View streamLayout, Camera camera, Object connectionHandler, StreamListener startStreamListener, int channelId);

    public abstract void closeStream(Object token, GLSurfaceView surface);

    public abstract void sendPtzOrder(Object token, int channelId, PTZOrder order, int preset);
}
