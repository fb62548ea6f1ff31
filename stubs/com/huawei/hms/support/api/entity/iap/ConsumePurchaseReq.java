// Stand-in for HMS billing's ConsumePurchaseReq: the token of the purchase to consume.
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
}
