/*
 * Collects a request for a custom bus line and sends it to the server. The "apply_bus_line"
 * command is registered once in initData; each valid submit then rebuilds applyMap and runs the
 * command, which reads the map back through ApplyBusLine.getMap. Before that, validation checks
 * the phone, go-to-work time, after-work time, start and end fields in that order, and then the
 * phone length. The first failure shakes its field, shows a toast and stops. The server's reply is
 * always shown, and the form closes only on code 1.
 */
package com.sv.travel.activity.busline;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.bll.command.detail.ApplyBusLineCommand;
import com.sv.travel.bll.core.ApplyBusLineCore;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.view.ToastView;

import java.util.HashMap;
import java.util.Map;

public class CustomLineActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private EditText telePhoneTxt,goWorkTimeTxt,afterWorkTimeTxt,startPonitTxt,endPonitTxt;
	private Button submmitBtn;
	/**
	 * Stays null until the first submit passes validation, and is replaced on every valid submit.
	 */
	private Map<String, Object> applyMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_line);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("自定义线路");
		
		telePhoneTxt = (EditText)findViewById(R.id.telePhoneTxt);
		goWorkTimeTxt = (EditText)findViewById(R.id.goWorkTimeTxt);
		afterWorkTimeTxt = (EditText)findViewById(R.id.afterWorkTimeTxt);
		startPonitTxt = (EditText)findViewById(R.id.startPonitTxt);
		endPonitTxt = (EditText)findViewById(R.id.endPonitTxt);
		submmitBtn = (Button)findViewById(R.id.submmitBtn);
	}

	private void initData() {
		// Registered before any click, so doCommand on submit can find the command by name.
		ZLApplication.getInstance().addCommand("apply_bus_line", new ApplyBusLineCommand(new ApplyBusLine()));
	}

	private void initMonitor() {
		btn_left.setOnClickListener(new Click());
		submmitBtn.setOnClickListener(new Click());
	}
	
	/**
	 * Shared by the back and submit buttons and dispatched on view id.
	 */
	private class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
           switch(v.getId()){
           case R.id.btn_left:
        	   CustomLineActivity.this.finish();
        	   break;
           case R.id.submmitBtn:
        	   // Values are trimmed, so a field holding only spaces counts as empty.
        	   String telePhone = telePhoneTxt.getText().toString().trim();
        	   String afterWorkTime = afterWorkTimeTxt.getText().toString().trim();
        	   String goWorkTime = goWorkTimeTxt.getText().toString().trim();
        	   String startPonit = startPonitTxt.getText().toString().trim();
        	   String endPoint = endPonitTxt.getText().toString().trim();
        	   // Each failed check uses break to leave the switch, so only the first problem is
        	   // reported and nothing is sent.
        	   if(TextUtils.isEmpty(telePhone)){
        		   PublicTools.Animshake(telePhoneTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   if(TextUtils.isEmpty(goWorkTime)){
        		   PublicTools.Animshake(goWorkTimeTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "请输入上班时间", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   if(TextUtils.isEmpty(afterWorkTime)){
        		   PublicTools.Animshake(afterWorkTimeTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "请输入下班时间", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   if(TextUtils.isEmpty(startPonit)){
        		   PublicTools.Animshake(startPonitTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "请输入起点", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   if(TextUtils.isEmpty(endPoint)){
        		   PublicTools.Animshake(endPonitTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "请输入终点", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   // Only the length is checked: "1380013800" with 10 characters is rejected, while
        	   // any 11 or more characters pass, digits or not.
        	   if(telePhone.length()<11){
        		   PublicTools.Animshake(telePhoneTxt);
        		   ToastView.ToastShow(CustomLineActivity.this, "手机号码输入不合法", Toast.LENGTH_SHORT);
        		   break;
        	   }
        	   applyMap = new HashMap<String, Object>();
        	   // The user id is sent without the login check the buy flow makes.
        	   applyMap.put("ab_userid", SharedPreFerencesTools.getUserId());
        	   applyMap.put("ab_startName", startPonit);
        	   applyMap.put("ab_endName", endPoint);
        	   // The go-to-work time is sent as ab_startDate and the after-work time as
        	   // ab_endDate.
        	   applyMap.put("ab_startDate", goWorkTime);
        	   applyMap.put("ab_endDate", afterWorkTime);
        	   applyMap.put("ab_phone", telePhone);
        	   ZLApplication.getInstance().doCommand("apply_bus_line");
        	   break;
           }
		}
		
	}

	private class ApplyBusLine implements ApplyBusLineCore {
		@Override
		public void onStart(Map<String, Object> reqMap) {
		}

		@Override
		public Map<String, Object> getMap() {
			return applyMap;
		}

		@Override
		public void onFinish(int code, String message) {
			// The server message is shown for every code; only code 1 closes the form, so the user
			// can correct the fields and resend.
			ToastView.ToastShow(CustomLineActivity.this, message, Toast.LENGTH_SHORT);
			if (code == 1) {
				finish();
			}
		}

		@Override
		public void onError(Exception e) {
			// Network failures leave the form and applyMap unchanged, so pressing submit again
			// resends the same values.
			ToastView.ToastShow(CustomLineActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
	}
}
