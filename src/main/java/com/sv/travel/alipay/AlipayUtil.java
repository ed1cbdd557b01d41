/*
 * Runs each Alipay SDK call on a new background thread and posts the outcome, through a
 * main-looper Handler, to the one listener given at construction. check reports whether an account
 * exists. payMent builds the order string and hands it to PayTask.pay. It then pulls the status
 * code out of the reply with resultStatus and maps that code to one of three listener calls.
 */
package com.sv.travel.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

/**
 * Pays through the Alipay SDK. The SDK blocks, so it runs off the main thread, and the listener is
 * called back on the main thread.
 */
public class AlipayUtil {

    public interface OnAlipayListener {
        void paySuccess();

        void payWait();

        void payFaile();

        void check(boolean isExist);
    }

    private OnAlipayListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlipayUtil(OnAlipayListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the SDK whether this device has an Alipay account.
     */
    public void check(final Activity activity) {
        // Each call starts a fresh thread, so two overlapping calls each post their own result.
        new Thread() {
            @Override
            public void run() {
                final boolean isExist = new PayTask(activity).checkAccountIfExist();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.check(isExist);
                    }
                });
            }
        }.start();
    }

    /**
     * Status 9000 is paid, 8000 is still being confirmed, any other status is a failed payment.
     */
    public void payMent(final Activity activity, String subject, String body, String price,
                        String outTradeNo, String notifyUrl) {
        // Each value is wrapped in double quotes and joined with &, and only notifyUrl is
        // URL-encoded. For example, outTradeNo "A1" and price "0.01" give
        // out_trade_no="A1"&...&total_fee="0.01"&...
        final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"&notify_url=\""
                + URLEncoder.encode(notifyUrl) + "\"";
        new Thread() {
            @Override
            public void run() {
                // pay blocks until the user is done in Alipay, which is why it runs on this worker
                // thread.
                final String status = resultStatus(new PayTask(activity).pay(orderInfo));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            listener.paySuccess();
                        } else if ("8000".equals(status)) {
                            listener.payWait();
                        } else {
                            listener.payFaile();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The SDK answers "resultStatus={9000};memo={...};result={...}".
     */
    private static String resultStatus(String result) {
        String key = "resultStatus={";
        // The status starts right after the key's brace. For "resultStatus={9000};memo={}", start
        // is 0 + 14 = 14 and the next } is at 18, so substring(14, 18) gives "9000".
        int start = result.indexOf(key) + key.length();
        return result.substring(start, result.indexOf('}', start));
    }
}
