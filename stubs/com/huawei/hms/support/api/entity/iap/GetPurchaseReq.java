// Stand-in for HMS billing's GetPurchaseReq: which kind of purchases to list.
package com.huawei.hms.support.api.entity.iap;

public class GetPurchaseReq {
    public int priceType;
}
