/*
 * Keeps one DVR's address, credentials and login state, and logs in and out through its own
 * DahuaSDKWrapper. connect marks the equipment as connecting. The wrapped listener then clears
 * that flag, stores the token and gives the channel count to the wrapper, all before the caller's
 * listener runs. disconnect logs out with the stored token and clears it.
 */
package com.bradano.cctv.bt.models;

import com.bradano.cctv.bt.activities.interfaces.ConnectionListener;
import com.bridanix.merchant.wrappers.DahuaSDKWrapper;
import com.bridanix.merchant.wrappers.Wrapper;

public class Equipment {

    private int mId;
    private Address mAddress;
    private String mLogin;
    private String mPassword;
    private Wrapper mConnectionHandler = new DahuaSDKWrapper();
    private Object mLoginToken;
    private boolean mConnecting;

    public Equipment(int id, Address address, String login, String password) {
        mId = id;
        mAddress = address;
        mLogin = login;
        mPassword = password;
    }

    public int getmId() {
        return mId;
    }

    public Object getLoginToken() {
        return mLoginToken;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public Wrapper getConnectionHandler() {
        return mConnectionHandler;
    }

    public void connect(final ConnectionListener connectionListener, int equipmentId) {
        mConnecting = true;
        mConnectionHandler.connect(mAddress, mLogin, mPassword, new ConnectionListener() {
            @Override
            public void onConnectionFinish(Object[] res, int equipmentId) {
                // Cleared on failure too, so isConnecting is false after either outcome.
                mConnecting = false;
                if (res != null) {
                    mLoginToken = res[0];
                    // res[1] is the boxed channel count that the connect task put there.
                    mConnectionHandler.setChannelCount((Integer) res[1]);
                }
                if (connectionListener != null)
                    connectionListener.onConnectionFinish(res, equipmentId);
            }
        }, equipmentId);
    }

    public void disconnect() {
        mConnectionHandler.disconnect(mLoginToken);
        mLoginToken = null;
    }
}
