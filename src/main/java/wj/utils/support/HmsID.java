/*
 * Handles Huawei ID sign-in, sign-out and app update checks for one activity. One client with
 * default sign-in options is built in the constructor and shared by every call. signIn first tries
 * a silent sign-in. For status 2001 or 2002 it launches the explicit sign-in screen through the
 * activity under REQUEST_SIGN_IN_LOGIN, so that outcome arrives in the activity's
 * onActivityResult, not here. Other results go to the ILoginCallback, which must be set before
 * signIn or signOut.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.fenvabex.utils.LogUtils;

import java.io.Serializable;

import wj.utils.listener.ILoginCallback;

public class HmsID {
    /**
     * Built once and reused, so sign-in and sign-out act on the same client.
     */
    private final HuaweiIdSignInClient client;
    private Activity mActivity;
    private ILoginCallback loginCallback;

    public void setLoginCallback(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public HmsID(Activity activity) {
        this.mActivity = activity;
        // 创建client
        client = HuaweiIdSignIn.getClient(activity, new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build());
    }


    public void signIn() {
        // Without a callback nothing is requested, since no result could be delivered.
        if (loginCallback == null) {
            LogUtils.E("Error don't open HWID service");
            return;
        }

        // The silent attempt shows no UI; its failure drives the explicit sign-in path below.
        Task<SignInHuaweiId> task = client.silentSignIn();
        task.addOnSuccessListener(
                new OnSuccessListener<SignInHuaweiId>() {
                    @Override
                    public void onSuccess(SignInHuaweiId signInHuaweiId) {
                        LogUtils.D("登录成功");
                        // The SignInHuaweiId account data is not passed on; the callback only
                        // learns that sign-in worked.
                        loginCallback.onLoginSuccess();

                    }
                });
        task.addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        LogUtils.E("登录失败:" + e.getMessage());
                        // Failures that are not ApiException are only logged, and the callback
                        // hears nothing of them.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            // onLoginFailed fires before the explicit sign-in is launched, so the
                            // caller sees a failure even though the user may still sign in on the
                            // next screen.
                            loginCallback.onLoginFailed(apiException.getStatusCode());

                            // HUAWEI ID 授权未登录,需要显式的触发登录界面
                            if (apiException.getStatusCode() == 2001) {

                                // 需要登录授权 必须显式触发登录界面
                                accountSign();
                            } else if (apiException.getStatusCode() == 2002) {
                                // Status 2002 takes the same explicit sign-in path as 2001.
                                accountSign();
                            }
                        }
                    }
                });
    }

    private void accountSign() {
        // The activity must handle the result for REQUEST_SIGN_IN_LOGIN (1002); this class never
        // receives it.
        mActivity.startActivityForResult(client.getSignInIntent(), Constants.REQUEST_SIGN_IN_LOGIN);
    }

    public void signOut() {

        if (loginCallback == null) {
            LogUtils.E("Error don't open HWID service");
            return;
        }


        // Uses the client built in the constructor, so it signs out the account signed in through
        // that client.
        Task<Void> task = client.signOut();
        task.addOnSuccessListener(
                new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {

                        LogUtils.D("退出成功");
                        loginCallback.onLogOutSuccess();
                    }
                });
        task.addOnFailureListener(
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.E("退出失败:" + e.getMessage());

                        // Only ApiException failures reach onLogOutFailed; others are just logged.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            loginCallback.onLogOutFailed(apiException.getStatusCode());

                        }
                    }
                });
    }

    /**
     * 检查应用更新
     */
    public void checkUpdate() {
        // 获取更新服务AppUpdateClient实例
        final AppUpdateClient updateClient = JosApps.getAppUpdateClient(mActivity);
        // The callback runs later, and only onUpdateInfo acts; the three error callbacks are
        // empty, so store errors are dropped without a log.
        updateClient.checkAppUpdate(mActivity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent is ignored without any log.
                if (intent != null) {
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // The update info arrives as a Serializable extra; if it is absent or of
                    // another type, the check is logged as failed and no dialog is shown.
                    if (info instanceof ApkUpgradeInfo) {
                        LogUtils.D("check update success");
                        // The same updateClient that ran the check shows the dialog, which is why
                        // the local is final.
                        updateClient.showUpdateDialog(mActivity, (ApkUpgradeInfo) info, true);
                    } else {
                        LogUtils.D("check update failed");
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }
}
