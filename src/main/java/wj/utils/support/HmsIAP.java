/*
 * Wraps Huawei in-app payment for one activity. pay hands the caller's parameter map to
 * IapRequestHelper, which opens the payment page, and getOrderDetail queries consumable purchases.
 * Purchase JSON strings that come back are parsed here, and the outcomes are forwarded to the
 * registered IPayCallBack. setPayCallBack must therefore be called before pay or any result
 * method. IapRequestHelper reaches this instance through the static field that initIap sets.
 */
package wj.utils.support;

import android.app.Activity;
import android.content.Context;

import com.fenvabex.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.listener.IPayCallBack;

public class HmsIAP {
    private Context mContext;
    private Activity mActivity;
    private IPayCallBack payCallBack;

    public void setPayCallBack(IPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public HmsIAP(Context context, Activity activity) {
        // The application context serves the purchase query, while the activity is kept for
        // launching payment UI.
        this.mContext = context.getApplicationContext();
        this.mActivity = activity;

    }


    /**
     * 发起支付
     * 扩展参数
     * productName:商品名
     * extReserved:计费ID
     * amount:价格
     *
     * @param parameters 扩展参数
     */
    public void pay(Map<String, Object> parameters) {
        // A null callback means the service was not enabled, so pay returns without sending any
        // request and without reporting a failure.
        if (payCallBack == null) {
            LogUtils.E("error don't open IAP services");
            return;
        }

        // The map must hold productName, extReserved and amount as String values; IapRequestHelper
        // stores the map statically and reads these keys when it builds the request, with
        // extReserved becoming the product ID.
        IapRequestHelper.buyWithPrice(mActivity,parameters);


    }

    /**
     * 获取订单详情，如果成功，则接口里面会处理
     */
    public void getOrderDetail() {
        // Queries consumable orders only; IapRequestHelper reports each paid order through
        // checkPaySuccess and consumes it if it is not yet consumed.
        IapRequestHelper.getPurchase(mContext,Constants.PRODUCT_TYPE_CONSUMABLE);
    }


    /**
     * extReserved自定义的字段
     */
    private String parseJExtReservedJson(String purchaseData) {
        // Reads the productId field, parses that string as a JSON object and returns that object's
        // own productId. If either parse throws, null is returned; a missing outer field gives an
        // empty string, whose parse throws, so the result is also null.
        try {
            JSONObject jObj = new JSONObject(purchaseData);
            String extReserved = jObj.optString("productId");
            JSONObject extReservedObj = new JSONObject(extReserved);
            return extReservedObj.optString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析获取支付状态
     */
    public int parsePurchaseState(String purchaseData) {
        // Returns -1 only for unparseable JSON; a missing purchaseState field gives 0 from optInt,
        // the value getPurchase treats as paid.
        try {
            JSONObject jObj = new JSONObject(purchaseData);
            return jObj.optInt("purchaseState");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 解析获取消耗状态
     */
    public int parseConsumptionState(String purchaseData) {
        try {
            JSONObject jObj = new JSONObject(purchaseData);
            // Same rules as parsePurchaseState: -1 for unparseable JSON, 0 when the field is
            // absent.
            return jObj.optInt("consumptionState");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }




    public void paySuccess(String purchaseData) {
        // This method and the three below forward straight to payCallBack, so setPayCallBack must
        // have been called first.
        payCallBack.paySuccess(parseJExtReservedJson(purchaseData));
    }

    public void payFailed(int errCode) {
        payCallBack.payFailed(errCode);
    }

    public void checkPaySuccess(String purchaseData) {
        payCallBack.checkPaySuccess(parseJExtReservedJson(purchaseData));
    }

    public void checkPayFailed(int errCode) {
        payCallBack.checkPayFailed(errCode);
    }

    /**
     * Re-runs the consumable query, so paid purchases in the returned list are reported and, where
     * unconsumed, consumed.
     */
    public void checkPayByOnCreate() {
        getOrderDetail();
    }


}
