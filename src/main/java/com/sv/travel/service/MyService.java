/*
 * Android service that keeps its running instance in a static field so other code can reach it
 * through getInstance. The field is set in onCreate and cleared in onDestroy. onBind returns null,
 * so clients cannot bind to it.
 */
package com.sv.travel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sv.travel.tools.Logger;

public class MyService extends Service {
    private static MyService INSTANCE = null;

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Returns null before onCreate has run or after onDestroy.
     */
    public static MyService getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (INSTANCE == null) {
            INSTANCE = this;
        }

        Logger.i("Litest","service已启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (INSTANCE != null)
            INSTANCE = null;
    }
}
