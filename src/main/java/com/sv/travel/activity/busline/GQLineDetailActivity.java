/*
 * Shows one bus line passed in by the previous screen, refreshes it from the server, and lets a
 * logged-in user pay for it and then record the order. onCreate fills the labels from the intent's
 * QGBusLineBean, then runs the "load_qg_detail_bus_line" command, whose callback stores the
 * detailed bean and redraws the price and stations. Pressing buy needs that detailed bean. It goes
 * through AlipayUtil's check and payMent calls. On paySuccess the listener builds submmitMap and
 * runs the "submmit_order" command. That command's getMap hands the map to the request, and a
 * successful reply closes the screen.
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
import com.sv.travel.bean.QGBusLineBean;
import com.sv.travel.bean.QGBusLineDetailBean;
import com.sv.travel.bll.command.detail.LoadQGDetailBusLineCommand;
import com.sv.travel.bll.command.detail.SubmmitOrderCommand;
import com.sv.travel.bll.core.LoadQGDetailBusLineCore;
import com.sv.travel.bll.core.SubmmitOrderCore;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.tools.Logger;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.view.ToastView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class GQLineDetailActivity extends BaseActivity {
	
	private Button btn_left;
	private TextView txt_title;
	private QGBusLineBean qgBusLineBean;
	private TextView startSatation1;
	private TextView endStation1;
	private TextView mouthPrice;
	private TextView startStationTxt ;
	private TextView endStationTxt;
	private TextView stationTxt;
	private TextView typeTxt ;
	private Button btn_buy;
	private QGBusLineDetailBean qgDetailBusLineBean;
	/**
	 * Stays null until paySuccess fills it, so "submmit_order" must only run after a payment
	 * succeeds.
	 */
	private Map<String,Object> submmitMap;
	private AlipayUtil alipayUtil = null;
	/**
	 * Always two decimals with no grouping, e.g. 5 becomes "5.00" and 0.5 becomes "0.50", for the
	 * amount passed to payMent.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qg_detail);
		initView();
		initData();
		initMonitor();
	}
	private void initView(){
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("线路详情");
		mouthPrice = (TextView) findViewById(R.id.mouthPrice);
		stationTxt = (TextView) findViewById(R.id.stationTxt);
		 startStationTxt = (TextView) findViewById(R.id.startStationTxt);
		 endStationTxt = (TextView) findViewById(R.id.endStationTxt);
		startSatation1 = (TextView) findViewById(R.id.startSatation1);
		endStation1 = (TextView) findViewById(R.id.endStation1);
		typeTxt = (TextView) findViewById(R.id.typeTxt);
		btn_buy = (Button) findViewById(R.id.btn_buy);
	}
	private void initData(){
		alipayUtil = new AlipayUtil(new AlipayListaner());
		// The caller must put a QGBusLineBean under "busLineBean". The lines below read it with no
		// null check, so a missing extra stops the screen here.
		qgBusLineBean = (QGBusLineBean) getIntent().getSerializableExtra("busLineBean");
		
		typeTxt.setText(qgBusLineBean.getType());
		
		startStationTxt.setText(qgBusLineBean.getStartStation());
		startSatation1.setText(qgBusLineBean.getStartStation());
		
		
		endStationTxt.setText(qgBusLineBean.getEndStation());
		endStation1.setText(qgBusLineBean.getEndStation());
		mouthPrice.setText("￥"+ qgBusLineBean.getDiscount());
		
		stationTxt.setText("");
		
		// Each command is registered under its key before doCommand uses that key. The detail load
		// starts at once, but "submmit_order" is only registered here and runs later from
		// paySuccess.
		ZLApplication.getInstance().addCommand("load_qg_detail_bus_line", new LoadQGDetailBusLineCommand(new GetQGDetatilBusLine()));
		ZLApplication.getInstance().doCommand("load_qg_detail_bus_line");
		ZLApplication.getInstance().addCommand("submmit_order", new SubmmitOrderCommand(new SubmmitOrder()));
		
	}
	private void initMonitor(){
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		btn_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user id of 0 is treated as not logged in. Payment also waits for the detail
				// load, because paySuccess and check read the price and bus id from
				// qgDetailBusLineBean.
				if(SharedPreFerencesTools.getUserId()!=0){
					if(qgDetailBusLineBean==null){
						ToastView.ToastShow(GQLineDetailActivity.this, "详情尚未加载", Toast.LENGTH_SHORT);
					}else{
						alipayUtil.check(GQLineDetailActivity.this);
					}
				}else{
					ToastView.ToastShow(GQLineDetailActivity.this, "当前未登陆，请先登陆", Toast.LENGTH_SHORT);
				}
		
			}
		});
	}
	private class GetQGDetatilBusLine implements LoadQGDetailBusLineCore{

		@Override
		public void onStart(Map<String, Object> reqMap) {
			
		}

		@Override
		public int getId() {
			// Gives the detail request its line id, or 0 when no bean was passed.
			return qgBusLineBean==null?0:qgBusLineBean.getBusId();
		}

		@Override
		public void onFinish(int code, String message,
				QGBusLineDetailBean busLineDetailBean) {
			
			// Only code 1 counts as success, and any other code shows the server's message. The
			// summary labels set in initData stay until a success overwrites them.
			if(code==1){
				qgDetailBusLineBean = busLineDetailBean;
				Logger.i("Litest", "获取数据成功   "+busLineDetailBean.toString());
				mouthPrice.setText("￥"+busLineDetailBean.getDiscount());
				// Joins station names with ">", so [A, B, C] gives "A>B>C". Index 0 also sets both
				// start labels and the last index sets both end labels. With one station, index 0
				// is also the last, so "A" fills start and end alike.
				if(busLineDetailBean.getStatinList()!=null && busLineDetailBean.getStatinList().size() !=0){
					String stationStr ="";
					for(int i = 0;i<busLineDetailBean.getStatinList().size();i++){

		                if(i==0){
		                	startStationTxt.setText(busLineDetailBean.getStatinList().get(i).getB_name());
		                	startSatation1.setText(busLineDetailBean.getStatinList().get(i).getB_name());
		                }
		                if(i!=busLineDetailBean.getStatinList().size()-1){

			                stationStr = stationStr + busLineDetailBean.getStatinList().get(i).getB_name()  + ">";
		                }else{
		                	stationStr = stationStr + busLineDetailBean.getStatinList().get(i).getB_name();
		                	endStationTxt.setText(busLineDetailBean.getStatinList().get(i).getB_name());
		                	endStation1.setText(busLineDetailBean.getStatinList().get(i).getB_name());
		                }
		                
		            
					}
					stationTxt.setText(stationStr);
				}else{
					stationTxt.setText("");
				}
			}else{
				
				ToastView.ToastShow(GQLineDetailActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(GQLineDetailActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
		
	}
	private class AlipayListaner implements AlipayUtil.OnAlipayListener{

		@Override
		public void paySuccess() {
			ToastView.ToastShow(GQLineDetailActivity.this, "支付成功", Toast.LENGTH_SHORT);
			// A new map is built on every success, so a repeated payment never carries values over
			// from an earlier order.
			submmitMap = new HashMap<String, Object>();
			submmitMap.put("o_tiId", qgBusLineBean.getBusId());
			submmitMap.put("o_uid", SharedPreFerencesTools.getUserId());
			submmitMap.put("o_price",qgDetailBusLineBean.getDiscount());
			submmitMap.put("pb_startStation", qgBusLineBean.getStartStation());
			submmitMap.put("pb_endStation", qgBusLineBean.getEndStation());
			// Start and end date both take the same current timestamp.
			submmitMap.put("pb_startDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			submmitMap.put("pb_endDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			ZLApplication.getInstance().doCommand("submmit_order");
		}

		@Override
		public void payWait() {
			
		}

		@Override
		public void payFaile() {
			ToastView.ToastShow(GQLineDetailActivity.this,"支付失败", Toast.LENGTH_SHORT);
		}

		@Override
		public void check(boolean isExist) {
			if(isExist){

				// The amount is the detail price formatted by df. The order number is the current
				// "MMddHHmm" stamp followed by the bus id, so two purchases of the same line
				// within one minute produce the same string.
				alipayUtil.payMent(GQLineDetailActivity.this, "益行支付", qgBusLineBean.getStartStation(), df.format(qgDetailBusLineBean.getDiscount()), 
						DateUtil.LongToString(System.currentTimeMillis(), "MMddHHmm")  + qgDetailBusLineBean.getBusId(),
						NetConfig.getDayLine());
			}else{
				
				ToastView.ToastShow(GQLineDetailActivity.this, "当前不支持支付宝支付", Toast.LENGTH_SHORT);
			}
		}
	}
	private class SubmmitOrder implements SubmmitOrderCore{

		@Override
		public void onStart(Map<String, Object> reqMap) {
			
			
		}

		@Override
		public Map<String, Object> getMap() {
			
			// Returns null if this command runs before paySuccess has built the map.
			return submmitMap;
		}

		@Override
		public void onFinish(int code, String message) {
			
			if(code==1){
				ToastView.ToastShow(GQLineDetailActivity.this, "路线购买成功", Toast.LENGTH_SHORT);
				// The screen closes only when the server accepts the order, and failures leave it
				// open with the message shown.
				finish();
			}else{
				ToastView.ToastShow(GQLineDetailActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(GQLineDetailActivity.this, "订单提交失败", Toast.LENGTH_SHORT);
		}
		
	}
}
