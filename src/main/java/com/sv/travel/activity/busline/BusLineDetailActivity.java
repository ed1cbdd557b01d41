/*
 * Shows one bus line and lets a logged-in user buy it with Alipay. The summary bean passed in the
 * Intent fills the start, end and price views at once, and then a registered command loads the
 * full detail and redraws those views from the station list. Buying runs in a chain of steps: the
 * login and loaded-detail checks, then the Alipay availability check, then the payment, then on
 * success an order map that the "submmit_order" command reads back through getMap. The inner
 * classes share the activity fields busLineBean, busDetailBean and submmitMap, and that chain of
 * steps is what fills them in the right order.
 */
package com.sv.travel.activity.busline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.NetConfig;
import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.alipay.AlipayUtil;
import com.sv.travel.bean.BusLineBean;
import com.sv.travel.bean.BusLineDetailBean;
import com.sv.travel.bll.command.detail.LoadDetailBusLineCommand;
import com.sv.travel.bll.command.detail.SubmmitOrderCommand;
import com.sv.travel.bll.core.LoadDetailBusLineCore;
import com.sv.travel.bll.core.SubmmitOrderCore;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.tools.Logger;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.view.ToastView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class BusLineDetailActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private TextView mouthPrice,stationTxt,startStationTxt,endStationTxt,startSatation1,endStation1;
	private Button btn_buy;
	/**
	 * Built in initData with AlipayListaner, so every Alipay result comes back to that inner
	 * class.
	 */
	private AlipayUtil alipayUtil = null;
	/**
	 * Formats the payment amount with exactly two decimals and at least one integer digit, for
	 * example 5 becomes "5.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat df=new DecimalFormat("######0.00");
	private BusLineBean busLineBean;//点击路线显示的数据
	/**
	 * Stays null until paySuccess fills it; SubmmitOrder.getMap hands this same object to the
	 * submit command.
	 */
	private Map<String,Object> submmitMap;
	/**
	 * Stays null until the detail load returns code 1; the buy button refuses to pay while it is
	 * null, because the price and order number come from it.
	 */
	private BusLineDetailBean busDetailBean;//详情初始化的数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busline_detail);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("线路详情");
		mouthPrice = (TextView)findViewById(R.id.mouthPrice);
		stationTxt = (TextView)findViewById(R.id.stationTxt);
		startStationTxt = (TextView)findViewById(R.id.startStationTxt);
		endStationTxt = (TextView)findViewById(R.id.endStationTxt);
		startSatation1 = (TextView)findViewById(R.id.startSatation1);
		endStation1 = (TextView)findViewById(R.id.endStation1);
		btn_buy = (Button)findViewById(R.id.btn_buy);
	}

	private void initData() {
		alipayUtil = new AlipayUtil(new AlipayListaner());
		// The caller must put a BusLineBean under "busLineBean"; if the extra is missing, the
		// calls below throw a NullPointerException.
		busLineBean = (BusLineBean)getIntent().getSerializableExtra("busLineBean");
		startStationTxt.setText(busLineBean.getStartstation());
		startSatation1.setText(busLineBean.getStartstation());
		endStationTxt.setText(busLineBean.getEndstation());
		endStation1.setText(busLineBean.getEndstation());
		mouthPrice.setText("￥"+busLineBean.getOriginal());
		// The station list stays blank until the detail response arrives.
		stationTxt.setText("");
		Logger.i("Litest","获取到的数据为    "+busLineBean.getEndstation());
		// The command wraps LoadDetailBusLine, whose getId supplies the bus id from busLineBean.
		// It must be registered before doCommand looks it up by name.
		ZLApplication.getInstance().addCommand("load_detail_bus_line", new LoadDetailBusLineCommand(new LoadDetailBusLine()));
		ZLApplication.getInstance().doCommand("load_detail_bus_line");
		// Only registered here. It is run from paySuccess, once submmitMap has been built.
		ZLApplication.getInstance().addCommand("submmit_order", new SubmmitOrderCommand(new SubmmitOrder()));

	}

	private void initMonitor() {
      btn_left.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BusLineDetailActivity.this.finish();
		}
	});
      
      btn_buy.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
    	  //先判断登录再判断支付
    	  if(SharedPreFerencesTools.getUserId() != 0){
    		 if(busDetailBean == null){
    			 ToastView.ToastShow(BusLineDetailActivity.this, "详情尚未加载", Toast.LENGTH_SHORT);
    		 }else{
    			 // The result does not come back here; it arrives in AlipayListaner.check.
    			 alipayUtil.check(BusLineDetailActivity.this);
    		 }
    	  }else{
    		  ToastView.ToastShow(BusLineDetailActivity.this, "当前未登陆，请先登陆", Toast.LENGTH_SHORT);
    	  }
		}
	});
	}
	
	//支付宝支付回调
	private class AlipayListaner implements AlipayUtil.OnAlipayListener{

		@Override
		public void paySuccess() {
			ToastView.ToastShow(BusLineDetailActivity.this, "支付成功", Toast.LENGTH_SHORT);
			//向服务器提交订单
			submmitMap = new HashMap<String, Object>();
			// The price comes from the detail bean rather than the summary bean, so it matches the
			// amount actually charged.
			submmitMap.put("o_tiId", busLineBean.getBusId());
			submmitMap.put("o_uid", SharedPreFerencesTools.getUserId());
			submmitMap.put("o_price", busDetailBean.getOriginal());
			submmitMap.put("pb_startStation", busLineBean.getStartstation());
			submmitMap.put("pb_endStation", busLineBean.getEndstation());
			// The start and end dates both get the current time at the moment payment succeeds.
			submmitMap.put("pb_startDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			submmitMap.put("pb_endDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			// This must run after the map is complete, because the command reads submmitMap
			// through getMap.
			ZLApplication.getInstance().doCommand("submmit_order");
		}

		@Override
		public void payWait() {
		}

		@Override
		public void payFaile() {
			ToastView.ToastShow(BusLineDetailActivity.this, "支付失败", Toast.LENGTH_SHORT);
		}

		@Override
		public void check(boolean isExist) {
			if (isExist) {
				// The order number is the current time as MMddHHmm followed by the bus id. For
				// example, at 14:30 on 5 September with bus id 7 it is "0905143007". The amount is
				// the detail price formatted by df.
				alipayUtil.payMent(BusLineDetailActivity.this, "益行支付", busLineBean.getStartstation(), df.format(busDetailBean.getOriginal()), DateUtil.LongToString(System.currentTimeMillis(), "MMddHHmm")+busDetailBean.getBusId(),NetConfig.getDayLine());
			} else {
				ToastView.ToastShow(BusLineDetailActivity.this, "当前不支持支付宝支付", Toast.LENGTH_SHORT);
			}
		}
	}
	
	//加载详情
	private class LoadDetailBusLine implements LoadDetailBusLineCore{

		@Override
		public void onStart(Map<String, Object> reqMap) {
		}

		@Override
		public int getId() {
			return busLineBean.getBusId();
		}

		@Override
		public void onFinish(int code, String message,
				BusLineDetailBean busLineDetailBean) {
			if(code == 1){
				busDetailBean = busLineDetailBean;
				Logger.i("Litest","获取数据成功   "+busLineDetailBean.toString());
				mouthPrice.setText("￥"+busLineDetailBean.getOriginal());
				// With no stations, the start and end views keep the names taken from the summary
				// bean.
				if(busLineDetailBean.getStatinList()==null||busLineDetailBean.getStatinList().size()==0){
					stationTxt.setText("");
					return;
				}
				 // Joins the station names with ">", for example A, B, C gives "A>B>C". The first
				 // name overwrites the start views and the last name overwrites the end views;
				 // with a single station both get the same name and the list reads "A".
				 String stationStr = "";
				 for(int i=0;i<busLineDetailBean.getStatinList().size();i++){
					 if(i==0){
						 startStationTxt.setText(busLineDetailBean.getStatinList().get(i).getB_name());
						 startSatation1.setText(busLineDetailBean.getStatinList().get(i).getB_name());
					 }
					 if(i!=busLineDetailBean.getStatinList().size()-1){
					    stationStr = stationStr+busLineDetailBean.getStatinList().get(i).getB_name()+">";
					 }else{
						 stationStr = stationStr+busLineDetailBean.getStatinList().get(i).getB_name();
						 endStationTxt.setText(busLineDetailBean.getStatinList().get(i).getB_name());
						 endStation1.setText(busLineDetailBean.getStatinList().get(i).getB_name());
					 }
				 }
				 stationTxt.setText(stationStr);
			}else{
				// Any code other than 1 shows the server's message, and busDetailBean stays null,
				// which keeps the buy button blocked.
				ToastView.ToastShow(BusLineDetailActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(BusLineDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
		
	}
	
	//提交订单
	private class SubmmitOrder implements SubmmitOrderCore{

		@Override
		public void onStart(Map<String, Object> reqMap) {
		}

		@Override
		public Map<String, Object> getMap() {
			return submmitMap;
		}

		@Override
		public void onFinish(int code, String message) {
			// On success the screen closes. On failure the payment has already been made, and only
			// the server message is shown.
			if(code == 1 ){
				ToastView.ToastShow(BusLineDetailActivity.this, "路线购买成功", Toast.LENGTH_SHORT);
				finish();
			}else{
				ToastView.ToastShow(BusLineDetailActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(BusLineDetailActivity.this, "订单提交失败", Toast.LENGTH_SHORT);
		}
		
	}

}
