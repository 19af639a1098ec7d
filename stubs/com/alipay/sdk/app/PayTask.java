// Stand-in for the Alipay SDK's PayTask (not served by any registry here; a billing stand-in that never takes a payment): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No payment service runs here, so every payment ends unpaid, as if the user had cancelled it:
 * {@code resultStatus} "6001", an empty {@code result} and a {@code memo} saying so.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo   the signed order string from the server; nothing is charged for it
     * @param showLoading whether to show a loading screen; there is none, the answer is immediate
     * @return the result map: resultStatus, result, memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
