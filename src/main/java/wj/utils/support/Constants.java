/*
 * Integer codes shared by the Huawei sign-in and payment classes: product price types and the
 * request codes under which activity results return.
 */
package wj.utils.support;

public class Constants {

    //华为-消耗性商品
    public static final int PRODUCT_TYPE_CONSUMABLE = 0;
    //华为-非消耗性商品
    public static final int PRODUCT_TYPE_NON_CONSUMABLE = 1;

    //华为登录回调
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;
    //返回固定支付界面的requestCode
    public static final int REQ_CODE_BUYWITHPRICE = 4001;
    //返回登录对话框
    public static final int REQ_CODE_NOT_LOGIN = 1003;


}
