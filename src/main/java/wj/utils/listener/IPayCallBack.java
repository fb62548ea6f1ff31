/*
 * Declares callbacks for purchases and for the pending-purchase check: successes carry the product
 * id, failures a return code.
 */
package wj.utils.listener;

/**
 * Results of a purchase (pay*) and of the check for unfinished purchases (checkPay*).
 */
public interface IPayCallBack {

    void paySuccess(String productId);

    void payFailed(int returnCode);

    void checkPaySuccess(String productId);

    void checkPayFailed(int returnCode);
}
