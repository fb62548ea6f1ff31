/*
 * Binds a companion test app's service by a fixed component and keeps its binder and connected
 * flag in static fields shared by every caller. connect reports the outcome through the listener.
 * After that, the flag readers and the amount query each send a numbered, empty transaction and
 * read one value from the reply. While not connected, or when a call fails, they answer false or
 * an empty string instead of throwing. disConnect unbinds and clears the shared state.
 */
package com.fenvabex.libgametest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenvabex.utils.LogUtils;

/**
 * Binds the game-test companion app and reads its test flags through the binder.
 */
public class FenvabexGameTestServer {

    private static final ComponentName COMPONENT = new ComponentName("com.fenvabex.gametest",
            "com.fenvabex.gametest.GameTestService");

    private static final int CODE_AD_IDS_DIALOG = 1;
    private static final int CODE_ADMOB_TEST_ID = 2;
    private static final int CODE_HUAWEI_IAP_TEST = 3;
    private static final int CODE_HUAWEI_IAP_TEST_AMOUNT = 4;

    private static ServiceConnection sConnection;
    private static IBinder sBinder;
    /**
     * Set only by the connection callbacks on the main thread and cleared by disConnect, while
     * every query reads it.
     */
    private static boolean sConnected;

    public static void connect(Context context, final ServiceConnectionListener listener) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setComponent(COMPONENT);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is handled like a null binding, so the listener hears of failure
                // instead of success.
                if (service == null) {
                    onNullBinding(name);
                    return;
                }
                LogUtils.D("game test server connected.");
                sBinder = service;
                sConnected = true;
                listener.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.D("game test server disconnected.");
                sBinder = null;
                sConnected = false;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                sBinder = null;
                sConnected = false;
                listener.onConnectFailed();
            }
        };
        boolean bound;
        try {
            // The bind goes through the application context, so it isn't tied to the caller's
            // activity. BIND_AUTO_CREATE starts the service if it isn't running.
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            LogUtils.E("bind game test server: " + e.getMessage());
            bound = false;
        }
        // On a refused bind the listener is told at once, on the caller's thread, and the
        // connection isn't kept, so disConnect has nothing to unbind.
        if (!bound) {
            listener.onConnectFailed();
            return;
        }
        sConnection = connection;
    }

    public static void disConnect(Context context) {
        if (sConnection != null) {
            try {
                context.getApplicationContext().unbindService(sConnection);
            } catch (IllegalArgumentException e) {
                LogUtils.E("unbind game test server: " + e.getMessage());
            }
            sConnection = null;
        }
        sBinder = null;
        sConnected = false;
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static boolean enableAdIdsDialog() {
        return readFlag(CODE_AD_IDS_DIALOG);
    }

    public static boolean enableAdmobTestId() {
        return readFlag(CODE_ADMOB_TEST_ID);
    }

    public static boolean enableHuaweiIapTest() {
        return readFlag(CODE_HUAWEI_IAP_TEST);
    }

    /**
     * "" when not connected or the call fails.
     */
    public static String getHuaweiIAPTestAmount() {
        if (!sConnected || sBinder == null) return "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous, so the caller waits for the companion's answer. A
            // false return means the remote didn't handle the code.
            if (!sBinder.transact(CODE_HUAWEI_IAP_TEST_AMOUNT, data, reply, 0)) return "";
            String amount = reply.readString();
            return amount != null ? amount : "";
        } catch (RemoteException e) {
            LogUtils.E("game test server amount: " + e.getMessage());
            return "";
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    private static boolean readFlag(int code) {
        if (!sConnected || sBinder == null) return false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            if (!sBinder.transact(code, data, reply, 0)) return false;
            // Only a reply int of exactly 1 is true; 0, 2 or any other value reads as false.
            return reply.readInt() == 1;
        } catch (RemoteException e) {
            LogUtils.E("game test server flag " + code + ": " + e.getMessage());
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
