/*
 * Builds a route screen from one request: initData registers and immediately runs the "day_line"
 * command, and its DayLine callback receives a list of SceneryLineBean. On result code 1 the same
 * list is rendered three times, into the today, hot and recommended sections that initView stacked
 * inside rodLineLinear. Each section gets a gray header, one inflated item_day_trip_line row per
 * bean, and thin dividers between rows. Tapping a row opens ProductActivity with that bean in the
 * extras under "sceneryBean". The sections stay empty until a successful result arrives.
 */
package com.sv.travel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.ProductActivity;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.detail.DayLineCommand;
import com.sv.travel.bll.core.DayLineCore;
import com.sv.travel.tools.Logger;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.view.ToastView;

import java.util.List;
import java.util.Map;

public class RoadLineFragment extends BaseFragment {

	/**
	 * tripLinewView is reassigned for each row built; the click listeners find their bean through
	 * the loop's pos, not through this field.
	 */
	private View view,tripLinewView;
	private Button btn_left;
	private TextView txt_title;

	private WindowManager wm;
	private int screenWidth = 0;
	private LinearLayout rodLineLinear;
	private LinearLayout todayLineLinear;
	private LinearLayout hotLineLinear;
	private LinearLayout recommandLineLinear;
	/**
	 * Image options shared by every row; each displayImage call builds a fresh options object from
	 * this builder.
	 */
	private DisplayImageOptions.Builder builder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_road_line, null);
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
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object, full width with a 15dip bottom margin, is used for all three section
		// containers.
		param.setMargins(0, PublicTools.dip2px(0), 0, PublicTools.dip2px(15));

		rodLineLinear = (LinearLayout) findViewById(R.id.rodLineLinear);
		// The three section containers are created in code, and the order in which they are added
		// fixes their order on screen: today, hot, recommended.
		todayLineLinear = new LinearLayout(getActivity());
		hotLineLinear = new LinearLayout(getActivity());
		recommandLineLinear = new LinearLayout(getActivity());
		todayLineLinear.setOrientation(LinearLayout.VERTICAL);
		hotLineLinear.setOrientation(LinearLayout.VERTICAL);
		recommandLineLinear.setOrientation(LinearLayout.VERTICAL);

		// The sides go through dip2px, but the bottom padding of 10 is raw pixels.
		todayLineLinear.setPadding(PublicTools.dip2px(0),
				0, PublicTools.dip2px(0), 10);
		hotLineLinear.setPadding(PublicTools.dip2px(0),
				0, PublicTools.dip2px(0), 10);
		recommandLineLinear.setPadding(PublicTools.dip2px(0),
				0, PublicTools.dip2px(0), 10);
		rodLineLinear.addView(todayLineLinear, param);
		rodLineLinear.addView(hotLineLinear, param);
		rodLineLinear.addView(recommandLineLinear, param);

		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("线路");

	}

	private void initData() {
        builder =  new DisplayImageOptions.Builder();
        // Images loaded with these options are also kept in the disk cache.
        builder.cacheOnDisk(true);
		wm = this.getActivity().getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();

		// The command must be registered before doCommand can run it by the same key. Results come
		// back through the DayLine callback, not as a return value.
		ZLApplication.getInstance().addCommand("day_line",
				new DayLineCommand(new DayLine()));
		ZLApplication.getInstance().doCommand("day_line");
	}

	private void initMonitor() {
	}

	private void initDayTripLineView(final List<SceneryLineBean> list) {
		// Null or empty input adds nothing at all, not even the section header.
		if (list == null || list.size() == 0) {
			return;
		}
		// Section header: a gray full-width label with 10dip side padding and 5dip vertical
		// padding.
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//横线
		LinearLayout.LayoutParams dayTripParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PublicTools.dip2px(1));
		// Divider params: full width, 1dip tall, inset 5dip on each side.
		dayTripParam.setMargins(PublicTools.dip2px(5),
				0, PublicTools.dip2px(5), 0);
		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("今日推荐");
		todayLineLinear.setBackgroundColor(Color.WHITE);
		todayLineLinear.addView(textView1, param);
		// Rows and dividers are appended after the header. For n beans there are n rows and n - 1
		// dividers; for example, 3 beans give row, divider, row, divider, row.
		for (int i = 0; i < list.size(); i++) {
			tripLinewView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_day_trip_line, null);
			TextView dayLineTitle = (TextView) tripLinewView
					.findViewById(R.id.dayLineTitle);
			TextView dayLineDesc = (TextView) tripLinewView
					.findViewById(R.id.dayLineDesc);
			TextView preferentialPrice = (TextView) tripLinewView
					.findViewById(R.id.preferentialPrice);
            TextView originalPrice = (TextView) tripLinewView
                    .findViewById(R.id.originalPrice);
			ImageView dayTripLineImg = (ImageView) tripLinewView
					.findViewById(R.id.dayTripLineImg);
            // The image loads through the shared ImageLoader with the disk-caching options; the
            // title, description and both prices come from the same bean.
            ImageLoader.getInstance().displayImage(list.get(i).getF_fileurl(), dayTripLineImg, builder.build());
			dayLineDesc.setText(list.get(i).getT_desc());
			dayLineTitle.setText(list.get(i).getT_name());
            preferentialPrice.setText("优惠价:￥"+list.get(i).getTp_price());
            originalPrice.setText("原价:￥"+list.get(i).getTp_original());
            // Strike-through shows the original price crossed out beside the discounted one.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			todayLineLinear.addView(tripLinewView);
			// Skipped for the last index so that no divider trails the final row.
			if (i != (list.size() - 1)) {
				ImageView imgViewLine = new ImageView(getActivity());
				imgViewLine.setBackgroundColor(0xfff3f3f3);
				todayLineLinear.addView(imgViewLine, dayTripParam);
			}
			// A final copy of i, because the anonymous listener cannot capture the changing loop
			// variable; list is final for the same reason.
			final int pos = i;
			tripLinewView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The whole bean goes into the bundle as a Serializable, so ProductActivity
					// gets it back under the key "sceneryBean".
					bundle.putSerializable("sceneryBean", list.get(pos));
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ProductActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Same construction as initDayTripLineView, but into hotLineLinear with its own header text;
	 * it is called with the same list.
	 */
	private void initHotLineTripLineView(final List<SceneryLineBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//横线
		LinearLayout.LayoutParams dayTripParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PublicTools.dip2px(1));
		dayTripParam.setMargins(PublicTools.dip2px(5),
				0, PublicTools.dip2px(5), 0);
		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("火爆路线");
		hotLineLinear.setBackgroundColor(Color.WHITE);
		hotLineLinear.addView(textView1, param);
		for (int i = 0; i < list.size(); i++) {
			tripLinewView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_day_trip_line, null);
			TextView dayLineTitle = (TextView) tripLinewView
					.findViewById(R.id.dayLineTitle);
			TextView dayLineDesc = (TextView) tripLinewView
					.findViewById(R.id.dayLineDesc);
			TextView preferentialPrice = (TextView) tripLinewView
					.findViewById(R.id.preferentialPrice);
			TextView originalPrice = (TextView) tripLinewView
					.findViewById(R.id.originalPrice);
			ImageView dayTripLineImg = (ImageView) tripLinewView
					.findViewById(R.id.dayTripLineImg);
			ImageLoader.getInstance().displayImage(list.get(i).getF_fileurl(), dayTripLineImg, builder.build());
			dayLineDesc.setText(list.get(i).getT_desc());
			dayLineTitle.setText(list.get(i).getT_name());
			preferentialPrice.setText("优惠价:￥"+list.get(i).getTp_price());
			originalPrice.setText("原价:￥"+list.get(i).getTp_original());
			originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			hotLineLinear.addView(tripLinewView);
			if (i != (list.size() - 1)) {
				ImageView imgViewLine = new ImageView(getActivity());
				imgViewLine.setBackgroundColor(0xfff3f3f3);
				hotLineLinear.addView(imgViewLine, dayTripParam);
			}
			final int pos = i;
			tripLinewView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("sceneryBean", list.get(pos));
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ProductActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Same construction again, into recommandLineLinear with a third header text.
	 */
	private void initRecommandLineTripLineView(final List<SceneryLineBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//横线
		LinearLayout.LayoutParams dayTripParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PublicTools.dip2px(1));
		dayTripParam.setMargins(PublicTools.dip2px(5),
				0, PublicTools.dip2px(5), 0);
		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("线路推荐");
		recommandLineLinear.setBackgroundColor(Color.WHITE);
		recommandLineLinear.addView(textView1, param);
		for (int i = 0; i < list.size(); i++) {
			tripLinewView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_day_trip_line, null);
			TextView dayLineTitle = (TextView) tripLinewView
					.findViewById(R.id.dayLineTitle);
			TextView dayLineDesc = (TextView) tripLinewView
					.findViewById(R.id.dayLineDesc);
			TextView preferentialPrice = (TextView) tripLinewView
					.findViewById(R.id.preferentialPrice);
			TextView originalPrice = (TextView) tripLinewView
					.findViewById(R.id.originalPrice);
			ImageView dayTripLineImg = (ImageView) tripLinewView
					.findViewById(R.id.dayTripLineImg);
			ImageLoader.getInstance().displayImage(list.get(i).getF_fileurl(), dayTripLineImg, builder.build());
			dayLineDesc.setText(list.get(i).getT_desc());
			dayLineTitle.setText(list.get(i).getT_name());
			preferentialPrice.setText("优惠价:￥"+list.get(i).getTp_price());
			originalPrice.setText("原价:￥"+list.get(i).getTp_original());
			originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			recommandLineLinear.addView(tripLinewView);
			if (i != (list.size() - 1)) {
				ImageView imgViewLine = new ImageView(getActivity());
				imgViewLine.setBackgroundColor(0xfff3f3f3);
				recommandLineLinear.addView(imgViewLine, dayTripParam);
			}
			final int pos = i;
			tripLinewView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("sceneryBean", list.get(pos));
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ProductActivity.class);
					startActivity(intent);
				}
			});
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Callback passed into DayLineCommand; it receives the request's outcome and drives all view
	 * building in this fragment.
	 */
	private class DayLine implements DayLineCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public void onFinish(int code, String message,
				List<SceneryLineBean> list) {
			// On code 1 the list fills all three sections in their on-screen order; any other code
			// shows the returned message as a toast.
			if (code == 1) {
				Logger.i("Litest", "获取到数据    " + list.size());
				initDayTripLineView(list);
				initHotLineTripLineView(list);
				initRecommandLineTripLineView(list);
			} else {
				ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Errors are ignored, so after a failure the screen keeps only its title bar and empty
		 * sections.
		 */
		@Override
		public void onError(Exception e) {

		}
	}
}
