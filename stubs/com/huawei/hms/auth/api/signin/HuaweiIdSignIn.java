// Stand-in for HMS sign-in's HuaweiIdSignIn: hands out the sign-in client; sign-in and sign-out work unless a test sets a failure code.
package com.huawei.hms.auth.api.signin;

import android.app.Activity;

import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;

public final class HuaweiIdSignIn {
    private static int failureCode;

    private HuaweiIdSignIn() {
    }

    /**
     * Ignores activity and options; the real client is built from them.
     */
    public static HuaweiIdSignInClient getClient(Activity activity, HuaweiIdSignInOptions options) {
        return new HuaweiIdSignInClient();
    }

    /** Only tests call this. 0 = sign-in and sign-out work (default). */
    public static void setFailureCodeForTest(int code) {
        failureCode = code;
    }

    static int getFailureCode() {
        return failureCode;
    }
}
