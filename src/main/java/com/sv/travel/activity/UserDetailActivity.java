/*
 * Displays the logged-in user's name, phone and email from a UserBean passed in the intent, and
 * lets the user log out. Logging out clears the stored phone number, resets the stored user id to
 * 0 and sends a broadcast with action "fragment_update_data" before closing.
 */
package com.sv.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.bean.UserBean;
import com.sv.travel.tools.SharedPreFerencesTools;

public class UserDetailActivity extends BaseActivity{

	private Button btn_left;
	private TextView txt_title;
	private Button loginOutBtn;
	private ImageView photoIcon;
	private TextView nameTxt;
	private TextView sexTxt;
	private TextView zoneTxt;
	private TextView phoneTxt;
	private TextView emailTxt;
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		initView();
		initData();
		initMonitor();
	}

	private void initView(){
		loginOutBtn = (Button) findViewById(R.id.loginOutBtn);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("个人信息");
		photoIcon = (ImageView) findViewById(R.id.photoIcon);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		sexTxt = (TextView) findViewById(R.id.sexTxt);
		zoneTxt = (TextView) findViewById(R.id.zoneTxt);
		phoneTxt = (TextView) findViewById(R.id.phoneTxt);
		emailTxt = (TextView) findViewById(R.id.emailTxt);
		// Sex and region are always shown blank; nothing here fills them.
		zoneTxt.setText("");
		sexTxt.setText("");
	}

	private void initData(){
		userBean  = (UserBean) getIntent().getSerializableExtra("userBean");
		// Without the "userBean" extra, the name, phone and email views keep their layout
		// defaults.
		if (userBean != null) {
			nameTxt.setText(userBean.getUserName());
			phoneTxt.setText(userBean.getPhone_number());
			emailTxt.setText(userBean.getEmail());
		}
	}

	private void initMonitor(){
		btn_left.setOnClickListener(new Click());
		loginOutBtn.setOnClickListener(new Click());
	}

	private class Click implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.loginOutBtn:
				SharedPreFerencesTools.setUserPhoneNo("");
	    		// An id of 0 is what ProductDetailActivity treats as not logged in.
	    		SharedPreFerencesTools.setUserId(0);
	    		Intent intent = new Intent();
				intent.setAction("fragment_update_data");
				// Sent before finish so receivers registered for this action learn about the
				// logout.
				sendBroadcast(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
