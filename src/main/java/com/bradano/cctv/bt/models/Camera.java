/*
 * Holds one open stream of an equipment. closeStream asks that equipment's wrapper to close it,
 * passing no surface, and then forgets the handle.
 */
package com.bradano.cctv.bt.models;

public class Camera {

    private Equipment mEquipment;
    private Object mStream;

    public Camera(Equipment equipment) {
        mEquipment = equipment;
    }

    public Object getStream() {
        return mStream;
    }

    public void setStream(Object stream) {
        mStream = stream;
    }

    public void closeStream() {
        mEquipment.getConnectionHandler().closeStream(mStream, null);
        mStream = null;
    }
}
