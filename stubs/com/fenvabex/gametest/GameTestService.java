// Stand-in for the game-test companion app's service: answers its flags over a Binder.
package com.fenvabex.gametest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class GameTestService extends Service {
    private static boolean adIdsDialog;
    private static boolean admobTestId;
    private static boolean huaweiIapTest;
    private static String huaweiIapTestAmount = "";

    /** Set by a test or the start. */
    public static void setFlags(boolean adIdsDialog, boolean admobTestId, boolean huaweiIapTest,
                                String huaweiIapTestAmount) {
        GameTestService.adIdsDialog = adIdsDialog;
        GameTestService.admobTestId = admobTestId;
        GameTestService.huaweiIapTest = huaweiIapTest;
        GameTestService.huaweiIapTestAmount = huaweiIapTestAmount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new FlagsBinder();
    }

    private static final class FlagsBinder extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1:
                    reply.writeInt(adIdsDialog ? 1 : 0);
                    return true;
                case 2:
                    reply.writeInt(admobTestId ? 1 : 0);
                    return true;
                case 3:
                    reply.writeInt(huaweiIapTest ? 1 : 0);
                    return true;
                case 4:
                    reply.writeString(huaweiIapTestAmount);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
