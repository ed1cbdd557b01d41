/*
 * Shows the signed-in user's name from the local SQLite user data and opens UserDetailActivity
 * when the user-info area is tapped. initData fetches rows whose id matches the id held in shared
 * preferences and keeps that list. The click handler later reads the list to pass its first row as
 * the "userBean" extra.
 */
package com.sv.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.activity.UserDetailActivity;
import com.sv.travel.bean.UserBean;
import com.sv.travel.data.SQLiteDBDeviceModelInfo;
import com.sv.travel.data.SQLiteDBHelper;
import com.sv.travel.tools.SharedPreFerencesTools;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseFragment {
	private View view;
	private TextView txt_title;
	private Button btn_left;
	private TextView nameTxt;
	private View userInfoLinear;
	/**
	 * Filled by initData. A null or empty list means no matching user, and the click handler then
	 * sends an empty UserBean instead.
	 */
	private List<UserBean> list=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_info, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("用户信息");
		nameTxt=(TextView) findViewById(R.id.nameTxt);
		userInfoLinear=findViewById(R.id.userInfoLinear);
	}
	
	private void initData() {
		list=new ArrayList<>();
		String where = "where id= "+ SharedPreFerencesTools.getUserId();
		list=SQLiteDBDeviceModelInfo.getUserList(SQLiteDBHelper.getInstance(), where);
		// Only the first matching row is used; with no match, the name view keeps whatever text
		// the layout gives it.
		if (list==null || list.size()==0) {
			return;
		}
		nameTxt.setText(list.get(0).getUserName());
	}

	private void initMonitor() {
		userInfoLinear.setOnClickListener(new Click());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only userInfoLinear is registered with this listener, so the switch handles that
			// single id.
			switch (v.getId()) {
			case R.id.userInfoLinear:{
				Intent intent=new Intent();
				intent.setClass(getActivity(), UserDetailActivity.class);
				Bundle bundle=new Bundle();
				// Falls back to a new UserBean so the "userBean" extra is always present, even
				// when no user row was found.
				bundle.putSerializable("userBean", list!=null && list.size()!=0?list.get(0):new UserBean());
				intent.putExtras(bundle);
				startActivity(intent);
			}break;
			}
		}
	}
}
