/*
 * Serves as the entry menu for the bus feature. After the fixed title is set, four buttons are
 * looked up and each gets an anonymous listener. Each listener starts one other screen with a
 * plain explicit Intent that carries no extras, so the target screens load everything they need
 * themselves. The back button just finishes this activity. Nothing is kept between clicks, and
 * repeated taps start a new instance of the target each time.
 */
package com.sv.travel.activity.busline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.activity.BaseActivity;

public class BusHomeActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private Button btnHasBuy;
	private Button btnHotSeal;
	private Button btnDiscount;
	private Button btnCustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bushome);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("益行巴士");

		btnHasBuy = (Button) findViewById(R.id.btn_line_hasbuy);
		btnHotSeal = (Button) findViewById(R.id.btn_line_hotseal);
		btnDiscount = (Button) findViewById(R.id.btn_line_discount);
		btnCustomer = (Button) findViewById(R.id.btn_line_customer);
	}

	private void initData() {
	}

	private void initMonitor() {
		// Finishing returns to whichever screen started this menu.
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BusHomeActivity.this.finish();
			}
		});
		
		// Each tap builds a fresh Intent and pushes a new screen on top of this one, which stays
		// in the back stack.
		btnHasBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusHomeActivity.this,OnBusDetailActivity.class);
				BusHomeActivity.this.startActivity(intent);
			}
		});
		
		// Same pattern as above: this button opens DredgeLineActivity.
		btnHotSeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusHomeActivity.this,DredgeLineActivity.class);
				BusHomeActivity.this.startActivity(intent);
			}
		});
		
		// Same pattern: this button opens GQLineActivity.
		btnDiscount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusHomeActivity.this,GQLineActivity.class);
				BusHomeActivity.this.startActivity(intent);
			}
		});
		
		// Same pattern: this button opens CustomLineActivity, the custom line request form.
		btnCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusHomeActivity.this,CustomLineActivity.class);
				BusHomeActivity.this.startActivity(intent);
			}
		});
	}
}
