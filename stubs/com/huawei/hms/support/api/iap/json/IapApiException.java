// Stand-in for HMS billing's IapApiException: a failed billing call.
package com.huawei.hms.support.api.iap.json;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
