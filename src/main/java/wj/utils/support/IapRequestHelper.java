/*
 * Static helper around the Huawei IAP client that checks billing support, starts a priced
 * purchase, lists orders and consumes them. Two static fields carry shared state. hmsIAP, set by
 * initIap, receives parsed order results from getPurchase. params, set by buyWithPrice, feeds
 * createGetBuyIntentWithPriceReq, and a second buyWithPrice replaces it. Each request returns a
 * Task whose listeners run later. UI steps such as the payment page or a login prompt start
 * through startResolutionForResult, so their outcome reaches the activity's onActivityResult under
 * REQ_CODE_BUYWITHPRICE or REQ_CODE_NOT_LOGIN.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.fenvabex.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IapRequestHelper {


    /**
     * Null until initIap runs; until then getPurchase neither reports nor consumes orders.
     */
    private static HmsIAP hmsIAP;
    /**
     * Holds the last map passed to buyWithPrice; only createGetBuyIntentWithPriceReq reads it.
     */
    private static Map<String,Object> params;
    /**
     * 初始化应用内支付
     */
    public static void initIap(Activity activity, HmsIAP hmsIAP) {
        // The support check only logs or prompts, and later requests are sent whether or not
        // billing turned out to be supported.
        isBillingSupported(activity);
        IapRequestHelper.hmsIAP= hmsIAP;
    }

    /**
     * 初始化，确保后面能请求到商品
     */
    public static void isBillingSupported(final Activity activity) {
        LogUtils.D("call isBillingSupported");

        // 判断华为服务是否支持应用内支付
        Task<IsBillingSupportedResult> task = Iap.getIapClient(activity).isBillingSupported();
        task.addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
            @Override
            public void onSuccess(IsBillingSupportedResult result) {
                LogUtils.D("call isBillingSupported onSuccess.");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures other than IapApiException are ignored without a log.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    LogUtils.E("isBillingSupported fail returnCode: " + returnCode);
                    // For 60050, the status's resolution, if it has one, is launched under
                    // REQ_CODE_NOT_LOGIN; 60054 and other codes are only logged.
                    if (returnCode == 60050) {
                        Status status = apiException.getStatus();
                        // 判断是否有解析，有解析的话 ，弹出弹框
                        if (status.hasResolution()) {
                            try {
                                // A SendIntentException is only printed, and no callback learns of
                                // it.
                                status.startResolutionForResult(activity, Constants.REQ_CODE_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                            }
                        }

                    } else if (returnCode == 60054) {
                        LogUtils.E("The country not support HuaWei Iap server.");
                    }
                }
            }
        });
    }

    /**
     * 构建带价格的购买请求
     */
    public static GetBuyIntentWithPriceReq createGetBuyIntentWithPriceReq() {
        GetBuyIntentWithPriceReq req = new GetBuyIntentWithPriceReq();
        // 此内容供商户在服务器上使用
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // Math.random() is in [0, 1), so randomNum always lies from 100000 to 199999 and has six
        // digits; for example, 0.25 gives 1.25 * 100000 = 125000.
        int randomNum = (int) ((Math.random() + 1) * 100000);
        // The payload is the 17-character formatted time followed by those six digits, 23
        // characters in all.
        String developerPayloadStr = sdf.format(new Date()) + randomNum;

        // params must already be set by buyWithPrice, or this get throws NullPointerException; a
        // non-String value throws ClassCastException.
        req.productId = (String) params.get("extReserved");
        // 此参数为区分商品类型的参数。
        // 0：消耗商品
        // 1：非消耗商品
        req.priceType = Constants.PRODUCT_TYPE_CONSUMABLE;
        // Currency, channel, catalog and country are fixed here whatever the caller's map holds.
        req.currency = "CNY";
        req.developerPayload = developerPayloadStr;

        // 接入支付SDK的渠道
        req.sdkChannel = "1";
        //商户在调用请求支付时传入商品名称
        req.productName = (String) params.get("productName");
        //传入商品金额
        req.amount = (String) params.get("amount");

        // 提交商品所属服务类型
        req.serviceCatalog = "X5";
        //商户提交当前国家码
        req.country = "CN";

        return req;
    }

    //发起购买
    public static void buyWithPrice(final Activity activity,Map<String,Object> params) {
        LogUtils.D("call buyWithPrice");

        // Stored before the request is built, because createGetBuyIntentWithPriceReq reads this
        // field.
        IapRequestHelper.params = params;
        // 进行华为支付
        Task<GetBuyIntentResult> task = Iap.getIapClient(activity).getBuyIntentWithPrice(createGetBuyIntentWithPriceReq());
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                // A missing result, status or resolution ends the flow silently: no page opens and
                // no callback is told.
                if (result == null) {
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    return;
                }

                if (status.getResolution() == null) {
                    return;
                }

                // 拉起支付页面
                try {
                    // The payment page's outcome comes back to the activity under
                    // REQ_CODE_BUYWITHPRICE.
                    status.startResolutionForResult(activity, Constants.REQ_CODE_BUYWITHPRICE);
                } catch (IntentSender.SendIntentException exp) {
                    exp.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    Status status = apiException.getStatus();
                    LogUtils.E("call buyWithPrice error:" + returnCode);
                    // 60050 and 60055 both launch the status's resolution, if any, under
                    // REQ_CODE_NOT_LOGIN; other codes are only logged, and nothing reaches hmsIAP.
                    if (60050 == returnCode || 60055 == returnCode) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity,
                                        Constants.REQ_CODE_NOT_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtils.E(e.getMessage());
                }
            }
        });

    }


    public static void getPurchase(Context context,int productType) {
        LogUtils.D("Check the information of all ordered items");
        // productType picks consumable (0) or non-consumable (1) orders through
        // createGetPurchaseReq.
        Task<GetPurchasesResult> task = Iap.getIapClient(context).getPurchases(createGetPurchaseReq(productType));

        // 调用成功：onSuccess
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            public void onSuccess(GetPurchasesResult result) {
                LogUtils.D("Check the information of all orders successful.");
                // A null result or null list produces no callback at all.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    //需要商户处理消耗的列表
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    //所有的inAppPurchaseDataList订单签名列表
                    List<String> inAppSignature = result.getInAppSignature();

                    // The check sits inside the success path, so without initIap the orders are
                    // found but neither reported nor consumed.
                    if (hmsIAP ==null){
                        LogUtils.D("getPurchase`s hmsIAP is null.");
                        return;
                    }

                    // Entry i of the data list and entry i of the signature list must describe the
                    // same order, since both are read with one index.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        LogUtils.D("inAppPurchaseDataList:"+inAppPurchaseDataList.toString());
                        // Only state 0 counts as paid; -1 from a parse error or any other state
                        // skips the order.
                        int purchaseState = hmsIAP.parsePurchaseState(inAppPurchaseDataList.get(i));
                        if (purchaseState == 0) { //支付成功
                            // The order is reported as paid before consumption is tried, so a
                            // later consume failure does not undo the report; every paid entry in
                            // the list is reported on each query.
                            hmsIAP.checkPaySuccess(inAppPurchaseDataList.get(i));
                            // Consumes only entries whose consumptionState is 0; for example,
                            // purchase state 0 with consumption state 1 is reported but not
                            // consumed again.
                            if (hmsIAP.parseConsumptionState(inAppPurchaseDataList.get(i)) == 0) {
                                IapRequestHelper.consumePurchase(context, inAppPurchaseDataList.get(i), inAppSignature.get(i));
                            }
                        }
                    }
                }
            }
            // 调用失败：onFailure
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    LogUtils.E("Check the information of all ordered failed returnCode: " + returnCode);
                    // Without hmsIAP the failure is only logged.
                    if (hmsIAP == null)
                    {
                        return;
                    }else {
                        hmsIAP.checkPayFailed(returnCode);
                    }

                }
            }
        });
    }



    //构建查询订单的请求
    public static GetPurchaseReq createGetPurchaseReq(int productType) {
        //获取内购商品类型：
        //0：消耗商品 1：非消耗商品
        GetPurchaseReq req = new GetPurchaseReq();
        req.priceType = productType;
        return req;
    }

    /**
     * 消耗商品
     *
     * @param purchaseData 购买凭证
     * @param signature 凭证签名
     */
    public static void consumePurchase(final Context context, String purchaseData, String signature) {
        LogUtils.D("call consumePurchase");
        // The request carries only the purchaseToken taken from purchaseData.
        Task<ConsumePurchaseResult> task =
                Iap.getIapClient(context).consumePurchase(createConsumePurchaseReq(purchaseData));

        // 消耗成功：onSuccess
        task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
            // Success and failure are only logged; neither reaches hmsIAP or the pay callback.
            public void onSuccess(ConsumePurchaseResult result) {
                LogUtils.D("consumePurchase success");

            }
            // 消耗失败：onFailure
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    LogUtils.E("consumePurchase fail,returnCode: " + returnCode);
                } else {
                    LogUtils.E(e.getMessage());
                }
            }
        });
    }

    public static ConsumePurchaseReq createConsumePurchaseReq(String purchaseData) {
        String purchaseToken;
        ConsumePurchaseReq req = new ConsumePurchaseReq();
        // 解析purchaseData中的purchaseToken

        try {
            JSONObject object = new JSONObject(purchaseData);
            // optString yields an empty string when the field is absent.
            purchaseToken = object.optString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
            // On unparseable data the token is empty, and the request is still built and returned.
            purchaseToken = "";
            LogUtils.E(e.getMessage());
        }
        req.purchaseToken = purchaseToken;
        return req;
    }

}
