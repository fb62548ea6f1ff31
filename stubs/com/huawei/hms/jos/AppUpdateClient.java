// Stand-in for HMS's AppUpdateClient: the update check never finds an update.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    AppUpdateClient() {
    }

    /** Answers with an Intent without update info (no "updatesdk_update_info" extra). */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(new Intent()));
    }

    /**
     * Only logs; the real client shows an update dialog here.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustBtnOne) {
        Log.i("AppUpdateClient", "showUpdateDialog");
    }
}
