// Stand-in for HMS sign-in's HuaweiIdSignInClient: silent sign-in and sign-out as completed tasks, failed while a test sets a failure code.
package com.huawei.hms.auth.api.signin;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInClient {

    HuaweiIdSignInClient() {
    }

    public Task<SignInHuaweiId> silentSignIn() {
        return complete(new SignInHuaweiId("Stand-in user"));
    }

    public Task<Void> signOut() {
        return complete(null);
    }

    /** The result, or the failure a test has set. */
    private static <T> Task<T> complete(T result) {
        int code = HuaweiIdSignIn.getFailureCode();
        if (code != 0) {
            return Tasks.fromException(new ApiException(new Status(code)));
        }
        return Tasks.fromResult(result);
    }

    /** An Intent for a sign-in screen; nothing in this stand-in answers it. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.auth.api.signin.STAND_IN_SIGN_IN");
    }
}
