/*
 * Declares callbacks for sign-in and sign-out outcomes; failures carry an error code.
 */
package wj.utils.listener;

/**
 * Results of the account sign-in and sign-out.
 */
public interface ILoginCallback {

    void onLoginSuccess();

    void onLoginFailed(int errCode);

    void onLogOutFailed(int errCode);

    void onLogOutSuccess();
}
