/*
 * Host and port pair that a DVR login reads; it is set once and has no setters.
 */
package com.bradano.cctv.bt.models;

public class Address {

    private String mHost;
    private int mPort;

    public Address(String host, int port) {
        mHost = host;
        mPort = port;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
