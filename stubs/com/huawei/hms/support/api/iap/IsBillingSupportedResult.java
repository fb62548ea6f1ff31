// Stand-in for HMS billing's IsBillingSupportedResult: the (empty) answer that billing works.
package com.huawei.hms.support.api.iap;

public class IsBillingSupportedResult {
}
