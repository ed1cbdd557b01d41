package com.sv.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.service.MyService;
import com.sv.travel.view.ToastView;

/**
 * Shows a splash layout for up to two seconds, starting MyService if it has no instance yet, and
 * then opens HomeActivity from a background thread. The two volatile flags are shared between that
 * thread, the back key handler and onDestroy: clearing isWaiting ends the wait early, and setting
 * exit stops the jump to HomeActivity.
 */
public class SplashScreenActivity extends BaseFragmentActivity {

	private final int SPLASH_DISPLAY_LENGHT = 2000; // 延迟二秒
	private volatile boolean exit = false;
	private volatile boolean isWaiting = true;
	private long mExitTime = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashscreen);
		initData();
	}

	private void initData() {
		if (MyService.getInstance() == null) {
			Intent intent = new Intent();
			intent.setClass(SplashScreenActivity.this,MyService.class);
			startService(intent);
		}
		Thread splashTread = new Thread() {
			@Override
			public void run() {  
				int waited = 0;
				try {
					// Sleeps in 100 ms steps, so a full wait is 20 steps, and a cleared isWaiting
					// is noticed within 100 ms.
					while (isWaiting && (waited < SPLASH_DISPLAY_LENGHT)) {
						sleep(100);
						if (isWaiting) {
							waited += 100;
						}
					}

				} catch (InterruptedException e) {
				} finally {
					// Runs even after an interrupt, so HomeActivity opens unless exit was set by a
					// double back press or onDestroy.
					if (exit == false) {
						Intent intent = new Intent();
						intent.setClass(SplashScreenActivity.this,HomeActivity.class);
						startActivity(intent);
						isWaiting = false;
						exit = true;
						SplashScreenActivity.this.finish();
					}
				}
			}
		};
		splashTread.start();
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second press within 2000 ms exits; for example presses 1500 ms apart exit, while
			// presses 2500 ms apart only show the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastView.ToastShow(SplashScreenActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);  
				mExitTime = System.currentTimeMillis();
			} else {
				exit = true;
				isWaiting = false;
				SplashScreenActivity.this.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isWaiting = false;
		exit = true;
	}
}
