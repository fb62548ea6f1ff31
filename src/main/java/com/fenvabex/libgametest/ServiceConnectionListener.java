/*
 * onConnected can fire again when the system reconnects the service.
 */
package com.fenvabex.libgametest;

/**
 * Result of FenvabexGameTestServer.connect.
 */
public interface ServiceConnectionListener {

    void onConnected();

    void onConnectFailed();
}
