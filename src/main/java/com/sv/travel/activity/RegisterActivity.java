/*
 * Collects the fields of a new account, checks them locally and sends them to the server through
 * the "register" command. The command is registered in onCreate and run from the submit click only
 * after every check passes, at which point registerMap holds the request. The Register callback
 * returns that map from getMap and closes the screen when the server answers code 1.
 */
package com.sv.travel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.bll.command.detail.RegisterCommand;
import com.sv.travel.bll.core.RegisterCore;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.view.ToastView;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: RegisterActivity.java
 * </p>
 * <p>
 * Description: 注册页面
 * </p>
 *
 */
public class RegisterActivity extends BaseActivity{

	private Button btn_left;
	private TextView txt_title;
	private Button submmitBtn;
	private EditText accountTxt;
	private EditText passWordTxt;
	private EditText reputPassWordTxt;
	private EditText nameTxt;
	private EditText phoneTxt;
	private EditText emailTxt;
	/**
	 * Null until a submit passes all checks; rebuilt on each accepted submit and read by
	 * Register.getMap.
	 */
	private Map<String, Object> registerMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initData();
		initMonitor();
	}

	private void initView(){
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("用户注册");
		submmitBtn = (Button) findViewById(R.id.submmitBtn);
		accountTxt = (EditText) findViewById(R.id.accountTxt);
		passWordTxt = (EditText) findViewById(R.id.passWordTxt);
		reputPassWordTxt = (EditText) findViewById(R.id.reputPassWordTxt);
		nameTxt = (EditText) findViewById(R.id.nameTxt);
		phoneTxt = (EditText) findViewById(R.id.phoneTxt);
		emailTxt = (EditText) findViewById(R.id.emailTxt);
	}

	private void initData() {
		// Only registers the command; nothing is sent until a valid submit calls doCommand with
		// the same key.
		ZLApplication.getInstance().addCommand("register", new RegisterCommand(new Register()));
	}

	private void initMonitor(){
		btn_left.setOnClickListener(new Click());
		submmitBtn.setOnClickListener(new Click());
	}

	private class Click implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.submmitBtn:
				// Every value is trimmed, so leading and trailing spaces, including those in
				// passwords, are not sent.
				String account = accountTxt.getText().toString().trim();
				String passW = passWordTxt.getText().toString().trim();
				String repassW = reputPassWordTxt.getText().toString().trim();
				String name = nameTxt.getText().toString().trim();
				String phoneNum = phoneTxt.getText().toString().trim();
				String email = emailTxt.getText().toString().trim();
				// Checks run in order and stop at the first failure, so only one message is shown
				// and only that check's fields shake; for example an empty account and an empty
				// email report only the account.
				if (TextUtils.isEmpty(account)) {
					ToastView.ToastShow(RegisterActivity.this, "帐号不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(accountTxt);
				}else if (TextUtils.isEmpty(passW)) {
					ToastView.ToastShow(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(passWordTxt);
				}else if (TextUtils.isEmpty(repassW)) {
					ToastView.ToastShow(RegisterActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(reputPassWordTxt);
				}else if (TextUtils.isEmpty(name)) {
					ToastView.ToastShow(RegisterActivity.this, "姓名不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(nameTxt);
				}else if (TextUtils.isEmpty(phoneNum)) {
					ToastView.ToastShow(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(phoneTxt);
				}else if (TextUtils.isEmpty(email)) {
					ToastView.ToastShow(RegisterActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT);
					PublicTools.Animshake(emailTxt);
				}else if (!passW.equals(repassW)) {
					ToastView.ToastShow(RegisterActivity.this, "两次密码不一致", Toast.LENGTH_SHORT);
					PublicTools.Animshake(passWordTxt);
					PublicTools.Animshake(reputPassWordTxt);
				}else if (phoneNum.length() != 11) {
					ToastView.ToastShow(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
					PublicTools.Animshake(phoneTxt);
				}else{
					registerMap = new HashMap<String, Object>();
					registerMap.put("u_lname", account);
					registerMap.put("u_pwd", passW);
					registerMap.put("u_name", name);
					registerMap.put("u_phone", phoneNum);
					registerMap.put("u_mail", email);
					// These three entries are fixed values sent with every registration, not taken
					// from the form.
					registerMap.put("u_gerder", 1);
					registerMap.put("um_RoleId", 2);
					registerMap.put("um_Balance", 100);
					// Must come after registerMap is assigned, because the command obtains its
					// parameters through Register.getMap.
					ZLApplication.getInstance().doCommand("register");
				}
				break;
			default:
				break;
			}
		}
	}

	private class Register implements RegisterCore{
		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public Map<String, Object> getMap() {
			return registerMap;
		}

		@Override
		public void onFinish(int code, String message) {
			// Code 1 means the account was created and the screen closes; any other code shows the
			// server's message and keeps the entered values for correction.
			if (code == 1) {
				ToastView.ToastShow(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
				finish();
			}else{
				ToastView.ToastShow(RegisterActivity.this, message, Toast.LENGTH_SHORT);
			}
		}
		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(RegisterActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
	}

}
