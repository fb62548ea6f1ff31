/*
 * Connects the shared WJUtils game bridge to Huawei Mobile Services. It routes numbered messages
 * from the game to an ad executor, a sign-in button or the purchase helper, and answers numbered
 * status queries with strings. start must run first, because it creates the ad executor that every
 * ad path, lifecycle hook and purchase callback uses. registerIap creates hmsIap, which requestIap
 * needs. A purchase goes out through hmsIap.pay and comes back through onActivityResult, which
 * calls hmsIap; the paySuccess and payFailed callbacks then alert the player, report the purchase
 * and remove ads. Ad requests are skipped while IAPState reports that ads have been removed.
 */
package com.fenvabex.libhuawei;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.fenvabex.changsjads.ChuanSJADSExecutor;
import com.fenvabex.changsjads.IAPState;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNIAdHandler;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.MetaDataUtils;
import com.fenvabex.utils.NetworkUtils;
import com.fenvabex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;
import wj.utils.XmlUtils;
import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;
import wj.utils.support.Constants;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;
import wj.utils.support.IapRequestHelper;

/**
 * One instance receives ad calls from AdUtils, purchase results from HmsIAP and login results from
 * HmsID, so all three paths share the fields below.
 */
public class WJUtilsHW extends WJUtils
        implements JNIAdHandler, IPayCallBack, ILoginCallback {

    // Huawei.
    // Sign in button.
    private RelativeLayout huaweiSignInButtonContainer = null;
    /**
     * The container and button stay null until message 115 first builds them; huaweiSignInStatus
     * holds the last login result and decides both the button image and whether a click logs in or
     * out.
     */
    private ImageButton huaweiSignInButton = null;
    // sign in status.
    private boolean huaweiSignInStatus = false;

    // Controller variables start
    private ChuanSJADSExecutor mSjadsExecutorAd;
    // Controller variables end

    private String huaweiAppId;

    // iap helper
    private HmsIAP hmsIap;
    /**
     * Created in onActivityCreate through registerIDService; logIn and logOut use it without a
     * null check.
     */
    private HmsID hmsID;
    /**
     * Holds the product set from the latest requestIap, so it can be sent again after the login or
     * agreement page returns success; it is empty until then.
     */
    private Map<String, Object> onceBuyMap = new HashMap<>();

    //Constructor of class.
    public WJUtilsHW() {
        LogUtils.D("INTO THIS WJUtilsHW");
    }

    public void start(WJUtilsInterface wjui) {
        super.start(wjui);

        // Registers with AdUtils for ad calls, such as showChartboost.
        AdUtils.addAdJniListener(this);

        // Controller.
        mSjadsExecutorAd = new ChuanSJADSExecutor(getActivity());
        // Every ad path and lifecycle hook below uses mSjadsExecutorAd, so none of them may run
        // before start.
        mSjadsExecutorAd.onCreate();
    }

    // Chart Boost.
    public void showChartboost(ChartboostLevel level) {

        // A null level is ignored rather than reaching the switch.
        if (level == null) return;

        switch (level) {
            case LEVEL_RESUME:
                // Resume only shows an interstitial if ads aren't removed and the app stayed in
                // the background for over 90 seconds; for example, a pause at 10 000 and a resume
                // at 95 000 gives 85 000, so no ad is shown.
                if (adAlreadyShield())
                    return;
                // 后台切回来超过90秒才播插屏
                if (onResumeTime - onPausedTime > 90 * 1000) {
                    mSjadsExecutorAd.showInter();
                }
                break;
            // These three levels share one path: an interstitial unless ads were removed.
            case LEVEL_LOADING_IN_GAME:
            case LEVEL_PICTURE:
            case LEVEL_LOADING_OUT_GAME:
                if (adAlreadyShield())
                    return;
                mSjadsExecutorAd.showInter();
                break;
            case LEVEL_CLICK_PLAY_BUTTON:
                // The play button never shows an interstitial on the first open, even when ads are
                // still enabled.
                if (isFirstOpen()) {
                    return;
                } else if (adAlreadyShield()) {
                    return;
                }
                mSjadsExecutorAd.showInter();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // 积木公共消息分发处理
        if (super.onHandleMessage(msg)) {
            return true;
        }

        // The param string is read and passed to the executor for every message the superclass
        // didn't handle, including codes that don't use it; Bundle.getString gives null when the
        // key is absent.
        String param = msg.getData().getString("param");
        mSjadsExecutorAd.param(param);
        switch (msg.what) {
            case 12: //积木消息banner显示
                if (adAlreadyShield())
                    return true;
                // The params are set before showBanner so the banner is shown with the values from
                // this message.
                mSjadsExecutorAd.setParams(param);
                mSjadsExecutorAd.showBanner();
                return true;
            case 13: //积木消息banner隐藏
                if (adAlreadyShield())
                    return true;
                mSjadsExecutorAd.hideBanner();
                return true;
            case 135: // 显示插屏
                if (adAlreadyShield())
                    return true;
                mSjadsExecutorAd.showInter();
                return true;
            case 31: //积木消息通知显示插屏
                if (adAlreadyShield())
                    return true;
                LogUtils.D("play chartBoost...");
                mSjadsExecutorAd.showInter();
                return true;
            case 51: //播放视频
                // Video falls back to an interstitial when nativeIsV2 is false; unlike the other
                // ad cases, it doesn't check whether ads were removed.
                LogUtils.D("play video: " + nativeIsV2());
                if (nativeIsV2()) {
                    mSjadsExecutorAd.showRewarded();
                } else {
                    mSjadsExecutorAd.showInter();
                }
                return true;
            // Messages 116 and 115 hide and show the sign-in button; hiding does nothing before
            // the button has been built.
            case 116:
                hideSignInButton();
                return true;
            case 115:
                showSignInButton();
                return true;
            case 137:
                // hmsIap is null until registerIap runs; the message is then consumed without any
                // action.
                if (hmsIap != null) {
                    // 恢复前台时会弹出“请勿取消”页面，页面result为空，重新去查询补单。
                    LogUtils.D("check iap purchase finish.");
                    hmsIap.checkPayByOnCreate();
                }
                return true;
            case 35: // 隐藏横幅
                // Hiding the banner skips the ad-removal check.
                mSjadsExecutorAd.hideBanner();
                return true;
            default:
        }
        // Unknown codes return false so the caller can treat the message as unhandled.
        return false;
    }

    //query state for java
    protected String onHandleRetStringMessage(int m, String ext) {
        // null means this class didn't answer, so the query falls through to the superclass at the
        // end.
        String retValueStr = null;
        switch (m) {
            case 36: //推送广告图片
            case 57: //查询banner隐藏情况
                // While ads are removed, fixed answers report no banner ("N"), no loaded
                // interstitial ("0") and a zero banner size ("{0,0}").
                if (adAlreadyShield())
                    return "N";
                retValueStr = mSjadsExecutorAd.bannerIsShown();
                break;
            case 118: //查询插屏状态
                if (adAlreadyShield())
                    return "0";
                retValueStr = mSjadsExecutorAd.interstitialIsLoaded();
                break;
            case 102: //获取广告尺寸
                if (adAlreadyShield())
                    return "{0,0}";
                retValueStr = mSjadsExecutorAd.getBannerWH();
                break;
            case 52: //查询视频状态
                // Offline, the video status stays "0" and the executor isn't asked.
                retValueStr = "0";
                if (NetworkUtils.isInternetConnected()) {
                    retValueStr = mSjadsExecutorAd.rewardedIsLoaded();
                }
                break;
            case 105: // 设备id标识
                retValueStr = DeviceUtils.getDeviceIdentifiers();
                break;
            case 136: // 省电广告
                // Query 136 always answers "Y".
                retValueStr = "Y";
                break;
        }
        if (retValueStr != null)
            return retValueStr;

        return super.onHandleRetStringMessage(m, ext);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sync runs on both onStart and onResume, so coming back to the foreground usually
        // triggers it twice.
        syncIapInfoFormServer("http://iap.vendor.example/huawei");
    }

    @Override
    public void onResume() {
        super.onResume();
        syncIapInfoFormServer("http://iap.vendor.example/huawei");
    }

    // huawei
    private void getHWAppId() {
        LogUtils.D("get HuaWei AppId");
        // 取得配置文件
        huaweiAppId = MetaDataUtils
                .getValueCaseToString("com.huawei.hms.client.appid");

        // Only an empty string shows the dialog; a null value passes the equals check silently.
        if ("".equals(huaweiAppId)) {
            showMsgDialog("错误|请在AndroidManifest.xml中配置华为应用ID.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void registerIap() {
        // The app id must be read before any purchase, because requestIap adds it to the product
        // set as applicationID.
        getHWAppId();
        hmsIap = new HmsIAP(getActivity().getApplicationContext(), getActivity());
        // Pay results from HmsIAP come back to this object's paySuccess and payFailed.
        hmsIap.setPayCallBack(this);
        IapRequestHelper.initIap(getActivity(), hmsIap);
    }

    @Override
    protected void requestIap(String js) {
        if(!WJUtils.isInternetConnected()) {
            ToastUtils.show("支付失败，网络连接错误！");
        }
        if (js == null) {
            LogUtils.E("Error: Iap Call back value is null.");
            return;
        }
        // Only the first comma-separated field is the product id; for example, "gold,3" looks up
        // "gold".
        String pID = js;
        if (js.contains(",")) {
            pID = js.split(",")[0];
        }
        // 取得商品信息
        XmlUtils.IapInfo iapInfo = XmlUtils.getInstance(getActivity())
                .getIapInfoByPID(pID);
        // 商品信息为空。
        if (iapInfo == null) {
            LogUtils.E("Error: get IAP info failed." + pID);
            return;
        }
        // 商品信息。
        Map<String, Object> productSet = new HashMap<>();
        productSet.put("productDesc", iapInfo.getProductDescription());
        productSet.put("productName", iapInfo.getProductName());
        // 可选
        JSONObject extra = new JSONObject();
        // If building extReserved throws, the key is left out and the purchase still goes ahead.
        try {
            extra.put("productId", iapInfo.getProductID());
            productSet.put("extReserved", extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 商品支付金额。
        productSet.put("amount", iapInfo.getProductPrice());
        // 应用id
        productSet.put("applicationID", huaweiAppId);
        // The set is saved before paying, so the login-retry path in onActivityResult can resend
        // the same order.
        onceBuyMap = productSet;
        hmsIap.pay(productSet);
    }

    private void registerIDService() {
        hmsID = new HmsID(getActivity());
        hmsID.setLoginCallback(this);
        // The update check runs as soon as the ID service is created.
        hmsID.checkUpdate();
    }

    private void logIn() {
        hmsID.signIn();
    }

    private void logOut() {
        hmsID.signOut();
    }

    @Override
    public void unRegisterIap() {
    }

    @Override
    public void registerNotification() {
    }

    @Override
    public void extractObbFile() {
    }

    @Override
    public String getPlatformName() {
        return "";
    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return null;
    }

    @Override
    public String getStoreName() {
        // This store name is fixed, while getPlatformName returns an empty string.
        return "HUAWEI";
    }

    @Override
    protected boolean canExitGame() {
        return true;
    }

    // Controller
    @Override
    protected void onActivityCreate() {
        // 注册华为服务。
        registerIDService();
    }

    @Override
    protected void onActivityStart() {
        // These lifecycle hooks only forward each activity event to the ad executor.
        mSjadsExecutorAd.onStart();
    }

    @Override
    protected void onActivityStop() {
        mSjadsExecutorAd.onStop();
    }

    @Override
    protected void onActivityPause() {
        mSjadsExecutorAd.onPause();
    }

    @Override
    protected void onActivityResume() {
        mSjadsExecutorAd.onResume();
    }

    // Controller end

    public void onDestroy() {
        super.onDestroy();
        // The superclass is torn down first, then the ad executor.
        mSjadsExecutorAd.onDestroy();
    }

    // 获取移除广告的的状态
    private boolean adAlreadyShield() {
        return IAPState.isRemoved();
    }

    // Sign in button
    private void showSignInButton() {
        LogUtils.D("Show HuaWei Sign In Button.");

        // The views are built once; later calls only make the container visible again.
        if (huaweiSignInButtonContainer == null) {
            huaweiSignInButtonContainer = new RelativeLayout(
                    getActivity());

            // The button is 40 dp square, inset 7 dp from the top and from either the left or the
            // right edge.
            int px = WJUtils.dip2px(getActivity().getApplicationContext(),
                    40);
            int margin = WJUtils.dip2px(getActivity().getApplicationContext(), 7);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Only a package name containing "pethospital" puts the button on the left; every
            // other package uses the right.
            if(showButtonLeft()){
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                containerParams.setMargins(margin,margin,0,0);
            }else{
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                containerParams.setMargins(0,margin,margin,0);
            }


            containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // The container is added to the game layout before the button is added to it.
            getAbsLayout().addView(huaweiSignInButtonContainer,
                    containerParams);

            huaweiSignInButton = new ImageButton(getActivity());

            huaweiSignInButton.setBackgroundColor(Color.TRANSPARENT);
            huaweiSignInButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            huaweiSignInButton.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px, px);
            huaweiSignInButton.setLayoutParams(params);
            // 显示登录状态
            setHuaweiSignInStatus(huaweiSignInStatus);

            // Clicks on a hidden container are ignored; otherwise the current status decides
            // between logging out and logging in.
            huaweiSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (huaweiSignInButtonContainer.getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    if (huaweiSignInStatus) {
                        logOut();
                    } else {
                        logIn();
                    }
                }
            });

            huaweiSignInButtonContainer.addView(huaweiSignInButton);
        } else {
            huaweiSignInButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean showButtonLeft() {
        if(getPackageName().contains("pethospital")) {
            return true;
        }
        return false;
    }

    private void hideSignInButton() {
        LogUtils.D("Hide HuaWei Sign In Button.");

        // Hiding uses INVISIBLE rather than removing the view, so a later show only needs to make
        // it visible.
        if (huaweiSignInButtonContainer != null) {
            huaweiSignInButtonContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void setHuaweiSignInStatus(boolean status) {
        huaweiSignInStatus = status;

        // The image change is posted to the button's message queue so it runs on the UI thread;
        // huaweiSignInButton must already exist when this is called.
        huaweiSignInButton.post(new Runnable() {
            @Override
            public void run() {
                if (huaweiSignInButton != null) {
                    huaweiSignInButton.setImageResource(huaweiSignInStatus
                            ? wj.utils.java.huawei.R.drawable.logout : wj.utils.java.huawei.R.drawable.login);
                }
            }
        });
    }

    // pay callBack
    @Override
    public void paySuccess(String purchaseData) {
        // A purchase alerts the player, reports the data to the game, then removes all ads.
        alert("购买成功", "您已经成功购买此产品");
        iapSuccess(purchaseData);
        mSjadsExecutorAd.removeAllAd();
    }

    @Override
    public void payFailed(int returnCode) {
        alert("购买失败", "请稍后重试");
        LogUtils.E("pay failed. " + returnCode);
    }

    @Override
    public void checkPaySuccess(String purchaseData) {
        // This matches paySuccess but shows no alert; it comes from hmsIap.checkPayByOnCreate,
        // which message 137 triggers to recover purchases.
        LogUtils.D("checkPaySuccess: " + purchaseData);
        iapSuccess(purchaseData);
        mSjadsExecutorAd.removeAllAd();
    }

    @Override
    public void checkPayFailed(int resultCode) {
        LogUtils.E("check pay failed. " + resultCode);
    }

    // login callBack
    @Override
    public void onLoginSuccess() {
        // Both login results update the button image through setHuaweiSignInStatus.
        setHuaweiSignInStatus(true);
    }

    @Override
    public void onLoginFailed(int errCode) {
        setHuaweiSignInStatus(false);
        LogUtils.E("login in failed. " + errCode);
    }

    @Override
    public void onLogOutFailed(int errCode) {
        LogUtils.E("login out failed. " + errCode);
    }

    @Override
    public void onLogOutSuccess() {
        // A logout shows an alert, then switches the button back to the login image.
        alert("", "华为帐号退出登录成功");

        setHuaweiSignInStatus(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, then this class checks the two purchase request
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        // 4001: 购买页面返回
        if (requestCode == Constants.REQ_CODE_BUYWITHPRICE) {
            // Without an intent there's nothing to parse, so the purchase result is dropped
            // silently.
            if (data == null) {
                return;
            }
            // 解析华为支付存储类，获得所需参数，如返回码
            BuyResultInfo buyResultInfo = Iap.getIapClient(getActivity())
                    .getBuyResultInfoFromIntent(data);
            // Without hmsIap the result can't be passed on, so the method returns.
            if (hmsIap == null) {
                return;
            }
            // 订单支付失败。
            if (buyResultInfo.getReturnCode() == 60000) {
                hmsIap.payFailed(buyResultInfo.getReturnCode());
                return;
            }
            // 存在已经拥有的未被消耗的消耗型商品。
            if (buyResultInfo.getReturnCode() == 60051) {
                hmsIap.payFailed(buyResultInfo.getReturnCode());
                return;
            }
            // 用户购买成功
            if (buyResultInfo.getReturnCode() == 0) {
                // The purchase is reported first and then consumed; return codes other than 0,
                // 60000 and 60051 are ignored.
                hmsIap.paySuccess(buyResultInfo.getInAppPurchaseData());
                // 消耗商品
                IapRequestHelper.consumePurchase(getActivity(),
                        buyResultInfo.getInAppPurchaseData(),
                        buyResultInfo.getInAppDataSignature());

            }
        } else if (requestCode == Constants.REQ_CODE_NOT_LOGIN) {
            // Handle the result of the call to start the login or agreement page.
            int returnCode = -1;
            // returnCode stays -1 when the intent or its extra is missing, which counts as
            // failure.
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1); // Result code.
            }

            if (returnCode == 0) {
                // On success the saved onceBuyMap goes to IapRequestHelper.buyWithPrice rather
                // than through hmsIap.pay.
                LogUtils.D("start login or agreement page once buy");
                // The user selects Agree and completes the authentication or the user is already logged in, start the payment screen.
                IapRequestHelper.buyWithPrice(getActivity(), onceBuyMap);
            } else {
                // The user does not agree with the agreement or the user fails to authenticate, an error message is displayed.
                LogUtils.E("start agreement or login page failed.");
            }
        }

    }

}
