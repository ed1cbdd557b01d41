/*
 * Builds the scenery screen: a titled header, a grid of the region names in loction_list, and
 * three stacked sections that are filled once a hot-trip-line command reports back.
 * onActivityCreated runs initView, initData and initMonitor in that order. initView creates the
 * three empty section containers, and initData caches the screen width and image options before
 * issuing the command. The HotTripLine callback then hands its list to the three section builders.
 * Each builder lays items out two per row as cards, and tapping a card opens ProductActivity with
 * that card's SceneryLineBean as the "sceneryBean" extra.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.ProductActivity;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.detail.HotTripLineCommand;
import com.sv.travel.bll.core.HotTripLineCore;
import com.sv.travel.tools.Logger;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.view.MyGridView;
import com.sv.travel.view.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneryPonitsFragment extends BaseFragment {
	private View view;
	private TextView txt_title;
	private Button btn_left;
	private MyGridView myGridView;
	/**
	 * Grid labels in display order. A grid position is used directly as an index into this array,
	 * so reordering it changes which name a tap reports.
	 */
	private final String[] loction_list = { "北京", "天津", "河北", "山西", "内蒙古",
			"山东", "江苏", "安徽", "浙江", "福建", "上海", "广东", "广西", "海南", "湖北",
			"湖南", "河南", "江西", "宁夏", "新疆", "青海", "陕西", "甘肃", "四川", "云南", "贵州",
			"西藏", "重庆", "辽宁", "吉林", "黑龙江", "台湾", "香港", "澳门" };
	private LinearLayout scenryLinear;
	private LinearLayout naturalSceneryLinear, culturalRelicsLinear,
			modernCityLinear;
	/**
	 * Holds only the most recently inflated card. Each click listener captures its own index
	 * instead of reading this field, so reassigning it later does not retarget earlier cards.
	 */
	private View tripLinewView;
	private WindowManager wm;
	/**
	 * Stays 0 until initData reads the display width, so the card sizing in the section builders
	 * relies on initData having run first.
	 */
	private int screenWidth = 0;
	/**
	 * Shared image options with disk caching turned on; build() is called once per card, so every
	 * displayImage call gets options from this same builder.
	 */
	private DisplayImageOptions.Builder builder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here; the fragment framework
		// attaches the returned view to its container.
		view = inflater.inflate(R.layout.fragment_scenery_points, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initData, because the command issued in initData reports back
		// into the section containers that initView creates.
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Shared by the three sections: each spans the full width, sizes to its content and gets a
		// 15dp bottom margin to separate it from the next.
		param.setMargins(0, PublicTools.dip2px(0), 0, PublicTools.dip2px(15));
		myGridView = (MyGridView) findViewById(R.id.myGridview);
		scenryLinear = (LinearLayout) findViewById(R.id.scenryLinear);
		naturalSceneryLinear = new LinearLayout(getActivity());
		culturalRelicsLinear = new LinearLayout(getActivity());
		modernCityLinear = new LinearLayout(getActivity());
		naturalSceneryLinear.setOrientation(LinearLayout.VERTICAL);
		culturalRelicsLinear.setOrientation(LinearLayout.VERTICAL);
		modernCityLinear.setOrientation(LinearLayout.VERTICAL);
		naturalSceneryLinear.setPadding(PublicTools.dip2px(0), 0,
				PublicTools.dip2px(0), 10);
		culturalRelicsLinear.setPadding(PublicTools.dip2px(0), 0,
				PublicTools.dip2px(0), 10);
		modernCityLinear.setPadding(PublicTools.dip2px(0), 0,
				PublicTools.dip2px(0), 10);

		// Added in a fixed order, so the sections always appear as natural scenery, cultural
		// relics, then modern city, whichever builder fills them first. An empty section shows
		// only its 10-pixel bottom padding.
		scenryLinear.addView(naturalSceneryLinear, param);
		scenryLinear.addView(culturalRelicsLinear, param);
		scenryLinear.addView(modernCityLinear, param);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("景点");
	}

	private void initData() {
		builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		wm = getActivity().getWindowManager();
		// Width of the default display in pixels, used later to size each card to half the usable
		// width.
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Registers the callback under "hot_trip_line" and then runs it by that same key string.
		// Results arrive through HotTripLine.onFinish, which needs builder and screenWidth, so
		// both are set above before the run.
		ZLApplication.getInstance().addCommand("hot_trip_line",
				new HotTripLineCommand(new HotTripLine()));
		ZLApplication.getInstance().doCommand("hot_trip_line");
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// One map per name, keyed "ItemText" so the SimpleAdapter binds it to the ItemText view of
		// each grid cell. List order equals array order, which the click listener depends on.
		for (int i = 0; i < loction_list.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", loction_list[i]);
			lstImageItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
				lstImageItem,R.layout.fragment_grid_item,new String[] { "ItemText" }, new int[] { R.id.ItemText });
		myGridView.setAdapter(saImageItems);
	}

	private void initMonitor() {
		myGridView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Appends a header and rows of two cards for the given list. On a null or empty list it
	 * returns without touching the container, so no header appears. Nothing is cleared first, so a
	 * second call appends a second copy.
	 */
	private void initNaturalSceneryView(final List<SceneryLineBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("自然风光");
		naturalSceneryLinear.setBackgroundColor(Color.WHITE);
		naturalSceneryLinear.addView(textView1, param);
		// Row count derived from the item count: for 3 items, 3/2.0 + 0.5 = 2.0, which rounds to 2
		// rows holding indices 0-1 and 2.
		int count = (int) Math.round(list.size() / 2.0 + 0.5);
		for (int i = 0; i < count; i++) {
			LinearLayout linear = new LinearLayout(getActivity());
			linear.setOrientation(LinearLayout.HORIZONTAL);

			linear.setPadding(PublicTools.dip2px(10),
					0, PublicTools.dip2px(10), 0);
			// Fills row i with indices 2i and 2i+1; the j < list.size() bound stops a row short
			// when the list runs out.
			for (int j = 2 * i; j < 2 * i + 2 && j < list.size(); j++) {
				Logger.i("Litest", "循环     i= " + i + "  j= " + j);
				// Inflated with a null parent, so the addView below gives the card default
				// wrap-content layout params.
				tripLinewView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_hot_trip_line, null);
				TextView preferentialPrice = (TextView) tripLinewView
						.findViewById(R.id.preferentialPrice);
				TextView originalPrice = (TextView) tripLinewView
						.findViewById(R.id.originalPrice);
				TextView descTxt = (TextView) tripLinewView
						.findViewById(R.id.descTxt);
				TextView scoreTxt = (TextView) tripLinewView
						.findViewById(R.id.scoreTxt);
				TextView name = (TextView) tripLinewView.findViewById(R.id.name);
				ImageView img = (ImageView) tripLinewView.findViewById(R.id.img);
				RelativeLayout tirpLineRel = (RelativeLayout) tripLinewView
						.findViewById(R.id.tirpLineRel);
				ImageLoader.getInstance().displayImage(
						list.get(j).getF_fileurl(), img, builder.build());
				originalPrice.setText(list.get(j).getTp_original() + "");
				// Replaces the paint's flags with strike-through, so the original price reads as
				// crossed out next to the preferential price.
				originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				descTxt.setText(list.get(j).getT_desc());
				preferentialPrice.setText(list.get(j).getTp_price() + "");
				// The score text is the same fixed value for every card and is not read from the
				// bean.
				scoreTxt.setText("4.5分");
				name.setText(list.get(j).getT_name());
				linear.addView(tripLinewView);
				// This cast holds only while tirpLineRel's parent is a LinearLayout; any other
				// parent type makes it throw ClassCastException.
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tirpLineRel
						.getLayoutParams();
				// Half the screen width after 20dp of row padding, with the height set to 1.2
				// times the width. For example, a 1080px screen with dip2px(20) = 60 gives a 510
				// by 612 card.
				int width = (screenWidth - PublicTools.dip2px(20)) / 2;
				lParams.width = width;
				lParams.height = (int) (width * 1.2);
				tirpLineRel.setLayoutParams(lParams);
				// Copied into a final local so the anonymous listener captures this card's own
				// index rather than the changing loop variable.
				final int pos = j;
				tripLinewView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						// SceneryLineBean must implement Serializable for this call to compile;
						// the receiving activity reads it back under the "sceneryBean" key.
						bundle.putSerializable("sceneryBean", list.get(pos));
						intent.putExtras(bundle);
						intent.setClass(getActivity(), ProductActivity.class);
						startActivity(intent);
					}
				});
			}
			naturalSceneryLinear.addView(linear, param);
		}
	}

	/**
	 * Same construction as initNaturalSceneryView under its own header, writing into
	 * culturalRelicsLinear. See that method for row count, card sizing and click handling.
	 */
	private void initCulturalRelicsView(final List<SceneryLineBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("人文古迹");
		culturalRelicsLinear.setBackgroundColor(Color.WHITE);
		culturalRelicsLinear.addView(textView1, param);
		int count = (int) Math.round(list.size() / 2.0 + 0.5);
		for (int i = 0; i < count; i++) {
			LinearLayout linear = new LinearLayout(getActivity());
			linear.setOrientation(LinearLayout.HORIZONTAL);

			linear.setPadding(PublicTools.dip2px(10),
					0, PublicTools.dip2px(10), 0);
			for (int j = 2 * i; j < 2 * i + 2 && j < list.size(); j++) {
				Logger.i("Litest", "循环     i= " + i + "  j= " + j);
				tripLinewView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_hot_trip_line, null);
				TextView preferentialPrice = (TextView) tripLinewView
						.findViewById(R.id.preferentialPrice);
				TextView originalPrice = (TextView) tripLinewView
						.findViewById(R.id.originalPrice);
				TextView descTxt = (TextView) tripLinewView
						.findViewById(R.id.descTxt);
				TextView scoreTxt = (TextView) tripLinewView
						.findViewById(R.id.scoreTxt);
				TextView name = (TextView) tripLinewView.findViewById(R.id.name);
				ImageView img = (ImageView) tripLinewView.findViewById(R.id.img);
				RelativeLayout tirpLineRel = (RelativeLayout) tripLinewView
						.findViewById(R.id.tirpLineRel);
				ImageLoader.getInstance().displayImage(
						list.get(j).getF_fileurl(), img, builder.build());
				originalPrice.setText(list.get(j).getTp_original() + "");
				originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				descTxt.setText(list.get(j).getT_desc());
				preferentialPrice.setText(list.get(j).getTp_price() + "");
				scoreTxt.setText("4.5分");
				name.setText(list.get(j).getT_name());
				linear.addView(tripLinewView);
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tirpLineRel
						.getLayoutParams();
				int width = (screenWidth - PublicTools.dip2px(20)) / 2;
				lParams.width = width;
				lParams.height = (int) (width * 1.2);
				tirpLineRel.setLayoutParams(lParams);
				final int pos = j;
				tripLinewView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("sceneryBean", list.get(pos));
						intent.putExtras(bundle);
						intent.setClass(getActivity(), ProductActivity.class);
						startActivity(intent);
					}
				});
			}
			culturalRelicsLinear.addView(linear, param);
		}
	}

	/**
	 * Same construction as initNaturalSceneryView under its own header, writing into
	 * modernCityLinear. See that method for row count, card sizing and click handling.
	 */
	private void initModernCityView(final List<SceneryLineBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		TextView textView1 = new TextView(getActivity());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		textView1.setPadding(PublicTools.dip2px(10),
				PublicTools.dip2px(5), PublicTools.dip2px(10),
				PublicTools.dip2px(5));
		textView1.setBackgroundColor(0xffeeeeee);
		textView1.setTextColor(0xff787878);
		textView1.setTextSize(16);
		textView1.setText("现代都市");
		modernCityLinear.setBackgroundColor(Color.WHITE);
		modernCityLinear.addView(textView1, param);
		int count = (int) Math.round(list.size() / 2.0 + 0.5);
		for (int i = 0; i < count; i++) {
			LinearLayout linear = new LinearLayout(getActivity());
			linear.setOrientation(LinearLayout.HORIZONTAL);

			linear.setPadding(PublicTools.dip2px(10),
					0, PublicTools.dip2px(10), 0);
			for (int j = 2 * i; j < 2 * i + 2 && j < list.size(); j++) {
				Logger.i("Litest", "循环     i= " + i + "  j= " + j);
				tripLinewView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_hot_trip_line, null);
				TextView preferentialPrice = (TextView) tripLinewView
						.findViewById(R.id.preferentialPrice);
				TextView originalPrice = (TextView) tripLinewView
						.findViewById(R.id.originalPrice);
				TextView descTxt = (TextView) tripLinewView
						.findViewById(R.id.descTxt);
				TextView scoreTxt = (TextView) tripLinewView
						.findViewById(R.id.scoreTxt);
				TextView name = (TextView) tripLinewView.findViewById(R.id.name);
				ImageView img = (ImageView) tripLinewView.findViewById(R.id.img);
				RelativeLayout tirpLineRel = (RelativeLayout) tripLinewView
						.findViewById(R.id.tirpLineRel);
				ImageLoader.getInstance().displayImage(
						list.get(j).getF_fileurl(), img, builder.build());
				originalPrice.setText(list.get(j).getTp_original() + "");
				originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				descTxt.setText(list.get(j).getT_desc());
				preferentialPrice.setText(list.get(j).getTp_price() + "");
				scoreTxt.setText("4.5分");
				name.setText(list.get(j).getT_name());
				linear.addView(tripLinewView);
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tirpLineRel
						.getLayoutParams();
				int width = (screenWidth - PublicTools.dip2px(20)) / 2;
				lParams.width = width;
				lParams.height = (int) (width * 1.2);
				tirpLineRel.setLayoutParams(lParams);
				final int pos = j;
				tripLinewView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("sceneryBean", list.get(pos));
						intent.putExtras(bundle);
						intent.setClass(getActivity(), ProductActivity.class);
						startActivity(intent);
					}
				});
			}
			modernCityLinear.addView(linear, param);
		}
	}

	/**
	 * GridView的点击事件
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is a grid position, which matches the index into loction_list because the
			// adapter was built from that array in order.
			String province = loction_list[position];
			Intent intent = new Intent();
			intent.putExtra("provinceName", province);
		}
	}

	/**
	 * Receives the hot_trip_line command's callbacks. onStart and onError have empty bodies, so a
	 * failure reported through onError leaves the three sections empty and shows no message.
	 */
	private class HotTripLine implements HotTripLineCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@Override
		public void onFinish(int code, String message, List<SceneryLineBean> list) {
			// Code 1 means success: the same list goes to all three builders, so each section
			// shows every item in it. Any other code shows the returned message as a short toast.
			if (code == 1) {
				Logger.i("Litest", "获取到数据    " + list.size());
				initNaturalSceneryView(list);
				initCulturalRelicsView(list);
				initModernCityView(list);
			} else {
				ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {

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

}
