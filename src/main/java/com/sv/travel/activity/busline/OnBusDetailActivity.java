/*
 * Shows one boarding record and lets a driver confirm it or a passenger show it as a QR code, with
 * the path chosen by the stored role id. For role 1, onCreate registers "driver_scanning" and
 * opens CaptureActivity, and onActivityResult parses the scanned JSON into onBusBean. For role 2,
 * the "on_bus" command loads the user's records and keeps the first one. The confirm button then
 * either sends the scanned record through "driver_scanning" or opens UpDownCarActivity with the
 * record as JSON. Both paths meet in the shared onBusBean field and updateView.
 */
package com.sv.travel.activity.busline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.bean.OnBusBean;
import com.sv.travel.bll.command.detail.DriverScanningCommand;
import com.sv.travel.bll.command.detail.OnBusCommand;
import com.sv.travel.bll.core.DriverScanningCore;
import com.sv.travel.bll.core.OnBusCore;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.view.ToastView;
import com.sv.travel.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBusDetailActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private Button sureBtn;
	private Button cancelBtn;
	private TextView nameTxt;
	private TextView teltphoneTxt;
	private TextView busLineTxt;
	private TextView dateTxt;
	private TextView lineDetail;
	/**
	 * Stays null until a scan or the "on_bus" load succeeds, and the confirm button and
	 * DriverScanning.getMap rely on that.
	 */
	private OnBusBean onBusBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_bus_detail);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("乘车详情");

		sureBtn = (Button) findViewById(R.id.sureBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		nameTxt = (TextView) findViewById(R.id.nameTxt);
		teltphoneTxt = (TextView) findViewById(R.id.teltphoneTxt);
		busLineTxt = (TextView) findViewById(R.id.busLineTxt);
		dateTxt = (TextView) findViewById(R.id.dateTxt);
		lineDetail = (TextView) findViewById(R.id.lineDetail);
		
		lineDetail.setText("");

		busLineTxt.setText("");
		dateTxt.setText("");
		teltphoneTxt.setText("");
		nameTxt.setText("");
	}

	private void initData() {
		// Roles other than 1 and 2 start neither a scan nor a load, so onBusBean stays null and
		// confirm only shows a toast.
		if(SharedPreFerencesTools.getUserRoleId() ==1){
			ZLApplication.getInstance().addCommand("driver_scanning", new DriverScanningCommand(new DriverScanning()));
			Intent intent = new Intent();
			intent.setClass(OnBusDetailActivity.this, CaptureActivity.class);
			// Request code 0 is not checked in onActivityResult, which handles any result that
			// comes back as RESULT_OK.
			startActivityForResult(intent, 0);
			
			
		}else if(SharedPreFerencesTools.getUserRoleId()==2){
			ZLApplication.getInstance().addCommand("on_bus",
					new OnBusCommand(new Onbus()));
			ZLApplication.getInstance().doCommand("on_bus");
		}
	}

	private void initMonitor() {
		// Each button gets its own Click instance, and Click dispatches on the view id.
		btn_left.setOnClickListener(new Click());
		cancelBtn.setOnClickListener(new Click());
		sureBtn.setOnClickListener(new Click());
	}
	private void updateView(){
		// With no record the labels keep the empty text set in initView. The phone and line-detail
		// labels are always cleared.
		if (onBusBean != null) {

			nameTxt.setText(onBusBean.getU_lname());

			teltphoneTxt.setText("");
			busLineTxt.setText(onBusBean.getPb_startstation() + "-"+ onBusBean.getPb_endstation());
			dateTxt.setText(onBusBean.getPb_enddate());
			lineDetail.setText("");
		}
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.cancelBtn:
				finish();
				break;
			case R.id.sureBtn:
				if(onBusBean == null){
					ToastView.ToastShow(OnBusDetailActivity.this, "暂无乘车信息", Toast.LENGTH_SHORT);
				}else if(SharedPreFerencesTools.getUserRoleId()==1){ //司机确认上车

					ZLApplication.getInstance().doCommand("driver_scanning");
				}else if(SharedPreFerencesTools.getUserRoleId()==2){//乘客显示上车二维码
					Intent intent = new Intent();
					intent.setClass(OnBusDetailActivity.this, UpDownCarActivity.class);
					Bundle bundle = new Bundle();
					// The JSON string passed on here is what UpDownCarActivity encodes into the QR
					// image. The screen closes after starting it.
					bundle.putString("onbusStr", onBusBean.toJson());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				break;

			default:
				break;
			}
		}

	}
	private class DriverScanning implements DriverScanningCore{

		@Override
		public void onStart(Map<String, Object> reqMap) {
			
		}

		@Override
		public Map<String, Object> getMap() {
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// Reads onBusBean without a null check. The confirm button is the only caller and only
			// runs this command when the bean is set.
			dataMap.put("bs_userId", onBusBean.getU_userid());
			dataMap.put("bs_payId", onBusBean.getPb_id());
			dataMap.put("bs_startStation", onBusBean.getPb_startstation());
			dataMap.put("bs_endStation", onBusBean.getPb_endstation());
			return dataMap;
		}

		@Override
		public void onFinish(int code, String message) {
			// Shows the server message whatever the code, so success and failure look alike here.
			ToastView.ToastShow(OnBusDetailActivity.this, message, Toast.LENGTH_SHORT);
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(OnBusDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
		
	}

	private class Onbus implements OnBusCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public int getId() {

			return SharedPreFerencesTools.getUserId();
		}

		@Override
		public void onFinish(int code, String message,
				List<OnBusBean> onBusList) {
			if (code == 1) {

				if (onBusList != null && onBusList.size() != 0) {
		
					// Only the first record is kept, and an empty or null list leaves the screen
					// blank with no message.
					onBusBean = onBusList.get(0);
					updateView();

				}
			} else {

				ToastView.ToastShow(OnBusDetailActivity.this, message,
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(OnBusDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK) {

			Toast toast = Toast.makeText(getApplicationContext(), "扫描成功！",
					Toast.LENGTH_SHORT);
			toast.show();
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			try {
				// If the text is not valid JSON, onBusBean keeps its previous value, and
				// updateView then redraws that value or does nothing when it is null.
				JSONObject jObj = new JSONObject(scanResult);
				onBusBean = OnBusBean.parse(jObj);
			
			} catch (JSONException e) {
				e.printStackTrace();
				ToastView.ToastShow(OnBusDetailActivity.this, "二维码无效", Toast.LENGTH_SHORT);
			}
			updateView();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
