// Stand-in for HMS billing's GetBuyIntentWithPriceReq: the fields of a buy request.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String currency;
    public String developerPayload;
    public String sdkChannel;
    public String productName;
    public String amount;
    public String serviceCatalog;
    public String country;
}
