/*
 * Product detail screen for a trip line passed in as the serialized "sceneryBean" extra. On
 * creation it registers and runs the get_trip_line_by_id command, whose callback fills the views,
 * and registers submmit_order for later. Buying goes from the submit click through login and
 * loaded-detail checks to an Alipay availability check, then payment. On payment success the order
 * map is built and submmit_order runs, and the screen closes when the server returns code 1.
 */
package com.sv.travel.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sv.travel.NetConfig;
import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.alipay.AlipayUtil;
import com.sv.travel.bean.ProductDetailBean;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.detail.GetTripLineByIdCommand;
import com.sv.travel.bll.command.detail.SubmmitOrderCommand;
import com.sv.travel.bll.core.GetTripLineByIdCore;
import com.sv.travel.bll.core.SubmmitOrderCore;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.view.ToastView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ProductActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title, satisfactionTxt;
	private LinearLayout submmitBtn; 
	private ImageView imageView, collectionBtn;
	private TextView title_text, dicountPrice, originalPrice, reviewTxt,
			selectDateTxt, dateTxt, tripTxt, oneDayPlanceTxt, pannePlaceTxt,
			travelType, startPlace;
	private RelativeLayout relReview, relTrip;
	private DisplayImageOptions.Builder builder;
	private AlipayUtil alipayUtil = null;
	/**
	 * Prices get two decimals and at least one integer digit, e.g. 12.5 becomes "12.50" and 0.3
	 * becomes "0.30".
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");

	/**
	 * Passed in by the caller; its id is the one requested for the details.
	 */
	private SceneryLineBean sceneryBean;
	/**
	 * Null until the detail request returns code 1; the submit click refuses to pay while it is
	 * null.
	 */
	private ProductDetailBean productDetailBean;
	/**
	 * Filled in paySuccess just before submmit_order runs, and handed to the command through
	 * SubmmitOrder.getMap.
	 */
	private Map<String, Object> submmitMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("产品详情");

		submmitBtn = (LinearLayout) findViewById(R.id.submmitBtn);

		imageView = (ImageView) findViewById(R.id.imageView);
		title_text = (TextView) findViewById(R.id.title_text);
		dicountPrice = (TextView) findViewById(R.id.dicountPrice);
		originalPrice = (TextView) findViewById(R.id.originalPrice);
		collectionBtn = (ImageView) findViewById(R.id.collectionBtn);
		relReview = (RelativeLayout) findViewById(R.id.relReview);
		reviewTxt = (TextView) findViewById(R.id.reviewTxt);
		selectDateTxt = (TextView) findViewById(R.id.selectDateTxt);
		dateTxt = (TextView) findViewById(R.id.dateTxt);
		relTrip = (RelativeLayout) findViewById(R.id.relTrip);
		tripTxt = (TextView) findViewById(R.id.tripTxt);
		oneDayPlanceTxt = (TextView) findViewById(R.id.oneDayPlanceTxt);
		pannePlaceTxt = (TextView) findViewById(R.id.pannePlaceTxt);
		satisfactionTxt = (TextView) findViewById(R.id.satisfactionTxt);
		travelType = (TextView) findViewById(R.id.travelType);
		startPlace = (TextView) findViewById(R.id.startPlace);

	}

	private void initData() {
		alipayUtil = new AlipayUtil(new AlipayListaner());
		sceneryBean = (SceneryLineBean) getIntent().getSerializableExtra(
				"sceneryBean");
		builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		// The command is registered and then run under the same key; GetProductDetail supplies the
		// id and receives the result.
		ZLApplication.getInstance().addCommand("get_trip_line_by_id",
				new GetTripLineByIdCommand(new GetProductDetail()));
		ZLApplication.getInstance().doCommand("get_trip_line_by_id");
		// Only registered here; it runs after a successful payment.
		ZLApplication.getInstance().addCommand("submmit_order",
				 new SubmmitOrderCommand(new SubmmitOrder()));
	}

	private void initMonitor() {
		btn_left.setOnClickListener(new Click());
		submmitBtn.setOnClickListener(new Click());
		collectionBtn.setOnClickListener(new Click());
		relReview.setOnClickListener(new Click());
		relTrip.setOnClickListener(new Click());
	}

	private void updateView(ProductDetailBean productBean) {
		ImageLoader.getInstance().displayImage(productBean.getImgUrl(),
				imageView, builder.build());
		title_text.setText(productBean.getT_title());
		dicountPrice.setText("￥" + productBean.getTp_price());
		originalPrice.setText("￥" + productBean.getTp_original());
		// ORs in the strike-through flag so the paint's other flags are kept.
		originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class AlipayListaner implements AlipayUtil.OnAlipayListener {

		@Override
		public void paySuccess() {
			ToastView.ToastShow(ProductActivity.this, "支付成功",Toast.LENGTH_SHORT);
			// A new map for each payment. Both stations use the trip name, and both dates use the
			// current time formatted to the second.
			submmitMap = new HashMap<String, Object>();
			submmitMap.put("o_tiId", productDetailBean.getT_id());
			submmitMap.put("o_uid", SharedPreFerencesTools.getUserId());
			submmitMap.put("o_price", productDetailBean.getTp_price());
			submmitMap.put("pb_startStation", productDetailBean.getT_name());
			submmitMap.put("pb_endStation", productDetailBean.getT_name());
			submmitMap.put("pb_startDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			submmitMap.put("pb_endDate", DateUtil.LongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		 // Must come after the map is filled, since the command reads it through getMap.
		 ZLApplication.getInstance().doCommand("submmit_order");
		}

		@Override
		public void payWait() {

		}

		@Override
		public void payFaile() {
			ToastView.ToastShow(ProductActivity.this, "支付失败",Toast.LENGTH_SHORT);
		}

		@Override
		public void check(boolean isExist) {
			// The order number is the month, day, hour and minute of now followed by the trip id;
			// the amount is the two-decimal string from df.
			if (isExist) {
				alipayUtil.payMent(
						ProductActivity.this,
						"益行支付",
						productDetailBean.getT_title(),
						df.format(productDetailBean.getTp_price()),
						DateUtil.LongToString(System.currentTimeMillis(), "MMddHHmm") + productDetailBean.getT_id(), NetConfig.getDayLine());
			}else {
				ToastView.ToastShow(ProductActivity.this, "当前不支持支付宝支付",Toast.LENGTH_SHORT);
			}
		}
	}
	private class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.submmitBtn:
				
				// A user id of 0 means not logged in. The detail must also be loaded, because the
				// payment callbacks read productDetailBean.
				if (SharedPreFerencesTools.getUserId()!=0) {
					if (productDetailBean == null) {
						ToastView.ToastShow(ProductActivity.this, "详情尚未加载",Toast.LENGTH_SHORT);
					} else {
						// Payment starts only from the check callback, and only when isExist is
						// true.
						alipayUtil.check(ProductActivity.this);
					}
				}else {
					ToastView.ToastShow(ProductActivity.this, "当前未登陆，请先登陆",Toast.LENGTH_SHORT);
				}
				break;
			
			}
		}
	}

	private class GetProductDetail implements GetTripLineByIdCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public int getId() {

			// sceneryBean is assigned in initData before the command runs, so it is set when the
			// id is requested.
			return sceneryBean.getT_id();
		}

		@Override
		public void onFinish(int code, String msg, ProductDetailBean info) {

			// Code 1 is success. Any other code shows the server message and leaves the detail
			// null, so buying stays blocked.
			if (code == 1) {
				productDetailBean = info;
				updateView(info);
			} else {
				ToastView.ToastShow(ProductActivity.this, msg,Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			ToastView.ToastShow(ProductActivity.this, "网络异常，请稍后重试",Toast.LENGTH_SHORT);
		}
	}

	private class SubmmitOrder implements SubmmitOrderCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public Map<String, Object> getMap() {

			return submmitMap;
		}

		@Override
		public void onFinish(int code, String msg) {
			// On code 1 the screen closes after the toast; otherwise the server message is shown
			// and the screen stays open.
			if (code == 1) {
				ToastView.ToastShow(ProductActivity.this, "产品购买成功",Toast.LENGTH_SHORT);
				finish();
			} else {
				ToastView.ToastShow(ProductActivity.this, msg,Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			// A failed submission only shows a toast; submmitMap keeps the values from the last
			// payment.
			ToastView.ToastShow(ProductActivity.this, "订单提交失败",Toast.LENGTH_SHORT);
		}
	}

}
