/*
 * Callback through which a login task reports back to its caller.
 */
package com.bradano.cctv.bt.activities.interfaces;

public interface ConnectionListener {
    // res is [login token, channel count], or null when the login failed.
    void onConnectionFinish(Object[] res, int equipmentId);
}
