/*
 * Logs in to a DVR on a background thread and reports to a ConnectionListener on the main thread.
 * The listener gets the token and the channel count, or null, together with the equipment id
 * passed in. The task itself never uses that id.
 */
package com.bradano.cctv.bt.asyntask.connection;

import android.os.AsyncTask;

import com.bradano.cctv.bt.activities.interfaces.ConnectionListener;
import com.bradano.cctv.bt.models.Address;
import com.mm.android.avnetsdk.AVNetSDK;
import com.mm.android.avnetsdk.param.AV_HANDLE;

public class DahuaConnectAsynTask extends AsyncTask<Void, Void, Object[]> {

    private Address mAddress;
    private String mLogin;
    private String mPassword;
    private ConnectionListener mListener;
    private int mEquipmentId;

    public DahuaConnectAsynTask(Address address, String login, String password, ConnectionListener listener, int equipmentId) {
        mAddress = address;
        mLogin = login;
        mPassword = password;
        mListener = listener;
        mEquipmentId = equipmentId;
    }

    @Override
    protected Object[] doInBackground(Void... params) {
        AV_HANDLE token = AVNetSDK.AV_Login(mAddress.getHost(), mAddress.getPort(), mLogin, mPassword);
        // The channel count is asked only after a good login, so a failure gives null rather than
        // an array holding a null token.
        return token == null ? null : new Object[]{token, AVNetSDK.AV_GetChannelNum(token)};
    }

    @Override
    protected void onPostExecute(Object[] res) {
        if (mListener != null)
            mListener.onConnectionFinish(res, mEquipmentId);
    }
}
