// Stand-in for Alipay's PayTask (com.alipay.sdk.app), the billing SDK: no payment can be made here, so every
// order answers "6001" (not paid). Only a test may switch it to answer "9000" (paid) with setTestPaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sTestPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    /**
     * Returns at once; Alipay's payV2 blocks until paying ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sTestPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
