/*
 * Shows a ride-details screen. onCreate inflates the layout, then looks up the title bar, the
 * cancel and confirm buttons and the name, phone, line, date and line-detail text views, and then
 * attaches click handling. One listener class decides what happens from the clicked view's id; the
 * back and cancel buttons both close the screen.
 */
package com.sv.travel.activity.busline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.activity.BaseActivity;

public class BusDetailsActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private Button cancelBtn,sureBtn;
	private TextView nameTxt,teltphoneTxt,busLineTxt,dateTxt,lineDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_detail);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("乘车详情");
		
		cancelBtn = (Button)findViewById(R.id.cancelBtn);
		sureBtn = (Button)findViewById(R.id.sureBtn);
		
		nameTxt = (TextView)findViewById(R.id.nameTxt);
		teltphoneTxt = (TextView)findViewById(R.id.teltphoneTxt);
		busLineTxt = (TextView)findViewById(R.id.busLineTxt);
		dateTxt = (TextView)findViewById(R.id.dateTxt);
		lineDetail = (TextView)findViewById(R.id.lineDetail);
	}

	private void initData() {
	}

	private void initMonitor() {
		btn_left.setOnClickListener(new Click());
		cancelBtn.setOnClickListener(new Click());
		sureBtn.setOnClickListener(new Click());
	}
	
	/**
	 * Each button gets its own instance, but every instance runs the same switch, so a new button
	 * only needs a new case here.
	 */
	private class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		  // Branches on the view id rather than on the instance, since all instances are
		  // interchangeable.
		  switch(v.getId()){
		  case R.id.cancelBtn:
			  //取消乘车
			  BusDetailsActivity.this.finish();
			  break;
		  case R.id.btn_left:
			  BusDetailsActivity.this.finish();
			  break;
		  }
		}
		
	}
}
