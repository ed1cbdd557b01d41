/*
 * Stand-in for the Alipay SDK's PayTask: Alipay is a billing service that can't run here. It
 * finds an Alipay account and answers every payment unpaid (status 4000). Only a test's own
 * call to answerWith changes the status it answers.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return true;
    }

    /**
     * Ignores orderInfo and answers at once; the real one runs Alipay's payment first.
     */
    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    /**
     * For tests: the status that later payments answer with.
     */
    public static void answerWith(String status) {
        resultStatus = status;
    }
}
