package com.gm88.game.activitys.pay;

import java.util.Map;

/**
 * The result of an Alipay payment: the map that PayTask.payV2 returns, read by its
 * "resultStatus" key ("9000" paid, "6001" cancelled, anything else failed).
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map or a missing key leaves the status null, which the caller treats as failed.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
