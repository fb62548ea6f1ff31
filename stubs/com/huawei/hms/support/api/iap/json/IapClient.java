// Stand-in for HMS billing's IapClient: a process-wide store of owned purchases, unpaid unless a test sets it paid.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IapClient {
    /**
     * A fixed string for every purchase, unlike HMS, which signs each purchase's data so it can be
     * checked.
     */
    static final String SIGNATURE = "stand-in";

    private static boolean paid;
    /** purchaseToken -> purchase data, for owned purchases not yet consumed. */
    private static final Map<String, String> OWNED = new LinkedHashMap<>();

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    /**
     * Always succeeds, unlike HMS, which fails when billing is unavailable.
     */
    public Task<IsBillingSupportedResult> isBillingSupported() {
        return Tasks.fromResult(new IsBillingSupportedResult());
    }

    /**
     * Opens a local activity rather than HMS's payment page; only the request's fields are copied
     * into it.
     */
    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        Intent intent = new Intent(context, BuyScreenActivity.class);
        intent.putExtra("productId", req.productId);
        intent.putExtra("currency", req.currency);
        intent.putExtra("developerPayload", req.developerPayload);
        intent.putExtra("sdkChannel", req.sdkChannel);
        intent.putExtra("productName", req.productName);
        intent.putExtra("amount", req.amount);
        intent.putExtra("serviceCatalog", req.serviceCatalog);
        intent.putExtra("country", req.country);
        intent.putExtra("priceType", req.priceType);
        return Tasks.fromResult(new GetBuyIntentResult(new Status(0, intent)));
    }

    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        List<String> data = new ArrayList<>(OWNED.values());
        List<String> signatures = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            signatures.add(SIGNATURE);
        }
        return Tasks.fromResult(new GetPurchasesResult(data, signatures));
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        if (req.purchaseToken == null || OWNED.remove(req.purchaseToken) == null) {
            return Tasks.fromException(new IapApiException(new Status(60003)));
        }
        return Tasks.fromResult(new ConsumePurchaseResult());
    }

    public BuyResultInfo getBuyResultInfoFromIntent(Intent intent) {
        return new BuyResultInfo(intent.getIntExtra("returnCode", -1),
                intent.getStringExtra("inAppPurchaseData"),
                intent.getStringExtra("inAppDataSignature"));
    }

    /** Only tests call this. Default: unpaid. */
    public static void setPaidForTest(boolean paid) {
        IapClient.paid = paid;
    }

    static boolean isPaid() {
        return paid;
    }

    static void addOwnedPurchase(String purchaseToken, String purchaseData) {
        OWNED.put(purchaseToken, purchaseData);
    }
}
