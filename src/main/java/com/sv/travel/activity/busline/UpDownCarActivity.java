/*
 * Draws the string passed under "onbusStr" as a QR image for the user to show, and the back button
 * closes the screen. OnBusDetailActivity sends a boarding record as JSON, and the image is built
 * once in initData.
 */
package com.sv.travel.activity.busline;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sv.travel.R;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.zxing.activity.CreateQRImageTest;

public class UpDownCarActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_down_car);
		initView();
		initData();
		initMonitor();
	}
		private void initView(){
			btn_left = (Button)findViewById(R.id.btn_left);
			btn_left.setVisibility(View.VISIBLE);
			txt_title = (TextView)findViewById(R.id.txt_title);
			txt_title.setText("上下班车");
			imageView = (ImageView) findViewById(R.id.imageView);
		}
		
		private void initData(){
			String resultStr = getIntent().getStringExtra("onbusStr");
			// The string goes straight to createQRImage with no null check.
			Bitmap bitmap = CreateQRImageTest.createQRImage(resultStr);

			// A null bitmap leaves the ImageView with whatever image the layout gives it, with no
			// message shown.
			if (bitmap != null) {

				imageView.setImageBitmap(bitmap);
			}
		}
		private void initMonitor(){
			btn_left.setOnClickListener(new Click());
		}
	
		private class Click implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.btn_left:
					finish();

					break;
					
				default:
					break;
				}
			}
			
		}
			
}
