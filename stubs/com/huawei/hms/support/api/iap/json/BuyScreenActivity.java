// Stand-in for HMS billing's buy screen: answers at once, unpaid (60000) or paid with a new owned purchase.
package com.huawei.hms.support.api.iap.json;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BuyScreenActivity extends Activity {

    /**
     * Answers at once with no screen, while HMS shows a payment page and waits for the user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        if (!IapClient.isPaid()) {
            result.putExtra("returnCode", 60000);
        } else {
            String purchaseToken = UUID.randomUUID().toString();
            Map<String, Object> purchase = new LinkedHashMap<>();
            purchase.put("productId", request.getStringExtra("productId"));
            purchase.put("productName", request.getStringExtra("productName"));
            purchase.put("price", request.getStringExtra("amount"));
            purchase.put("purchaseState", 0);
            purchase.put("consumptionState", 0);
            purchase.put("purchaseToken", purchaseToken);
            String purchaseData = new JSONObject(purchase).toString();
            IapClient.addOwnedPurchase(purchaseToken, purchaseData);
            result.putExtra("returnCode", 0);
            result.putExtra("inAppPurchaseData", purchaseData);
            // A fixed value, not a signature that HMS could verify.
            result.putExtra("inAppDataSignature", IapClient.SIGNATURE);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
