// Stand-in for HMS billing's ConsumePurchaseResult: the (empty) answer that a purchase was consumed.
package com.huawei.hms.support.api.iap;

public class ConsumePurchaseResult {
}
