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

    public HmsIAP(Context mContext, Activity mActivity) {
        this.mContext = mContext.getApplicationContext();
        this.mActivity = mActivity;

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
        if (payCallBack == null) {
            LogUtils.E("error don't open IAP services");
            return;
        }

        IapRequestHelper.buyWithPrice(mActivity,parameters);


    }

    /**
     * 获取订单详情，如果成功，则接口里面会处理
     */
    public void getOrderDetail() {
        IapRequestHelper.getPurchase(mContext,Constants.PRODUCT_TYPE_CONSUMABLE);
    }


    /**
     * extReserved自定义的字段
     */
    private String parseJExtReservedJson(String extReserved) {
        try {
            JSONObject jObj = new JSONObject(extReserved);
            String productId = jObj.optString("productId");
            JSONObject jObj2 = new JSONObject(productId);
            String realProductId = jObj2.optString("productId");
            return realProductId;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析获取支付状态
     */
    public int paresJExtResevedJson(String extReserved) {
        try {
            JSONObject jObj = new JSONObject(extReserved);
            int purchaseState = jObj.optInt("purchaseState");
            return purchaseState;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 解析获取消耗状态
     */
    public int paresCosumptionState(String extReserved) {
        try {
            JSONObject jObj = new JSONObject(extReserved);
            int consumptionState = jObj.optInt("consumptionState");
            return consumptionState;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }




    public void paySuccess(String extReserved) {
        payCallBack.paySuccess(parseJExtReservedJson(extReserved));
    }

    public void payFailed(int errCode) {
        payCallBack.payFailed(errCode);
    }

    public void checkPaySuccess(String extReserved) {
        payCallBack.checkPaySuccess(parseJExtReservedJson(extReserved));
    }

    public void checkPayFailed(int errCode) {
        payCallBack.checkPayFailed(errCode);
    }

    public void checkPayByOnCreate() {
        getOrderDetail();
    }


}
