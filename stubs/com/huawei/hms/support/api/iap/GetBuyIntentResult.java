// Stand-in for HMS billing's GetBuyIntentResult: a Status whose resolution opens the buy screen.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

public class GetBuyIntentResult {
    private final Status status;

    public GetBuyIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
