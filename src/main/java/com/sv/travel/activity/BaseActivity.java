/*
 * Base activity that lazily creates one loading dialog and reuses it for every showLoadingDialog
 * call until dismissLoadingDialog hides it. The static intent2Page helper opens another activity
 * and closes the caller. A back-key press finishes the activity directly.
 */
package com.sv.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.view.CustomDialog;

/**
 * 带有对话框的activity基类
 */
public class BaseActivity extends Activity {

	private CustomDialog loadingDialog;

	public static Handler handle = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * 显示加载对话框
	 * 
	 * @param text
	 *            显示在加载框上的文字
	 */
	public void showLoadingDialog(String text) {

		// The dialog is built once and kept, so repeated calls only change the text shown.
		if (loadingDialog == null) {
			loadingDialog = new CustomDialog(BaseActivity.this,
					R.style.custom_dialog_dim_enabled, R.layout.dialog_loading);// 创建Dialog并设置样式主题
		}
		loadingDialog.show();
		// The text view is looked up again after every show(), and the dialog can be closed with
		// back but not by touching outside it.
		TextView tv = (TextView) loadingDialog
				.findViewById(R.id.loading_dialog_tv);
		tv.setText(text);

		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
	}

	/**
	 * 取消显示加载对话框
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public static void intent2Page(Activity act, Class<?> activityClass) {
		Intent missionIntent = new Intent(act, activityClass);
		act.startActivity(missionIntent);
		act.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN finishes the activity and consumes the event; every other key goes
		// to the default handling.
		boolean finished = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				finished = true;
			}
			break;
		}
		return finished ? true : super.onKeyDown(keyCode, event);
	}
}
