/*
 * Shows a list of flash-sale bus lines fetched through an app-wide command, and each row can be
 * expanded into a detail layout. initData registers a LoadQGAllBusLineCommand under
 * "load_qg_all_bus_line" with a GetQgAllBusLine callback and runs it. On success, onFinish refills
 * the list and passes it to MyAdapter, which copies it into mList. Tapping a row flips the bean's
 * open flag and refreshes the list. An expanded row's detail button opens GQLineDetailActivity
 * with the bean as the "busLineBean" extra. Rows show the discounted price, with the original
 * price struck through.
 */
package com.sv.travel.activity.busline;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.bean.QGBusLineBean;
import com.sv.travel.bll.command.detail.LoadQGAllBusLineCommand;
import com.sv.travel.bll.core.LoadQGAllBusLineCore;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//抢购线路
public class GQLineActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private ListView listView;

	/**
	 * Activity-side copy of the lines; the adapter shows only what setData has copied into its own
	 * mList.
	 */
	private List<QGBusLineBean> list;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qg_line);
		initView();
		// Must follow initView, because it attaches the adapter to the listView found there.
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("抢购线路");
		listView = (ListView) findViewById(R.id.list_view);
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		list = new ArrayList<QGBusLineBean>();
		// An empty list is set first, so the list is blank until the command's callback arrives.
		adapter.setData(list);

		// The registration key and the doCommand key must be identical for the command to run.
		ZLApplication.getInstance().addCommand("load_qg_all_bus_line",
				new LoadQGAllBusLineCommand(new GetQgAllBusLine()));
		ZLApplication.getInstance().doCommand("load_qg_all_bus_line");

	}

	private void initMonitor() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class GetQgAllBusLine implements LoadQGAllBusLineCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish(int code, String message,
				List<QGBusLineBean> busLineList) {
			// Only code 1 is success; any other code shows the server's message as a toast and
			// leaves the shown rows unchanged.
			if (code == 1) {
				if (list == null) {
					list = new ArrayList<QGBusLineBean>();
				} else {
					list.clear();
				}
				// busLineList must be non-null here, because addAll iterates over it.
				list.addAll(busLineList);

				adapter.setData(list);
				adapter.notifyDataSetChanged();
			} else {
				ToastView.ToastShow(GQLineActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			// Every failure gives the same fixed network-error text, whatever exception is passed
			// in.
			ToastView.ToastShow(GQLineActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Replaces the contents rather than appending; null data empties the list.
		 */
		public void setData(List<QGBusLineBean> data) {
			mList.clear();
			if (data != null) {
				mList.addAll(data);
			}
			notifyDataSetChanged();
		}

		private List<QGBusLineBean> mList = new ArrayList<QGBusLineBean>();

		public MyAdapter() {
			super();
		}

		public int getCount() {
			return mList.size();
		}

		/**
		 * Returns the position, not the bean; the bean is read from mList by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			QGBusLineBean bean = mList.get(position);
			View view = getView(bean, convertView, parent);
			Holder h = (Holder) view.getTag();
			// pos is refreshed on every bind because recycled views move between rows, and both
			// click listeners look up mList.get(h.pos).
			h.pos = position;
			h.setBean(bean, bean.isOpen());
			return view;
		}

		private View getView(final QGBusLineBean bean, View convertView,
				ViewGroup parent) {
			// A recycled view is kept only when its holder's isOpen matches the bean; for example,
			// an expanded view offered for a collapsed bean is discarded and item_qg_line is
			// inflated instead.
			if (convertView != null) {
				Holder holder = (Holder) convertView.getTag();
				if (bean.isOpen() != holder.isOpen) {
					convertView = null;
				}
			}
			if (convertView == null) {
				if (bean.isOpen()) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_qg_line_detail, null);
					final Holder h = new Holder();
					h.init(convertView, bean.isOpen());
					convertView.setTag(h);
					// Attached once per new detail view; h.pos is read at click time, so after
					// recycling it still opens the bean currently shown.
					h.btnDetail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("busLineBean", mList.get(h.pos));
							intent.putExtras(bundle);
							intent.setClass(GQLineActivity.this,
									GQLineDetailActivity.class);
							startActivity(intent);
						}
					});
				} else {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_qg_line, null);
					Holder h = new Holder();
					h.init(convertView, bean.isOpen());
					convertView.setTag(h);
				}
				// The toggle is stored on the bean, so it survives scrolling, and
				// notifyDataSetChanged makes getView rebuild the row with the other layout.
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Holder h = (Holder) v.getTag();
						QGBusLineBean bean = mList.get(h.pos);
						bean.setOpen(!bean.isOpen());
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds one row's views; isOpen records which layout they were found in, so getView can
		 * tell whether a recycled row fits.
		 */
		private class Holder {
			private boolean isOpen;

			private TextView txtTime;
			private TextView txtName;
			private TextView txtType;
			private TextView txtStartStation;
			private TextView txtEndStation;
			private TextView txtPrice;
			private TextView txt_discount;
			private TextView txt_original_detail;
			private TextView txt_discount_detail;

			private TextView txtStartStationD;
			private TextView txtEndStationD;
			private TextView txtStations;

			private TextView txtStartStationDTime;
			private TextView txtEndStationDTime;

			private Button btnDetail;
			private int pos;

			private void init(View view, boolean isOpen) {
				this.isOpen = isOpen;
				txtTime = (TextView) view.findViewById(R.id.txt_time);
				txtName = (TextView) view.findViewById(R.id.txt_name);

				txtStartStation = (TextView) view
						.findViewById(R.id.txt_startstation);

				txtEndStation = (TextView) view
						.findViewById(R.id.txt_endstation);
				txtType = (TextView) view.findViewById(R.id.txt_type);
				txtPrice = (TextView) view.findViewById(R.id.txt_price);
				txt_discount = (TextView) view.findViewById(R.id.txt_discount);

				// These views exist only in the detail layout, so they stay null for collapsed
				// holders, and setBean uses them only when isOpen is true.
				if (isOpen) {
					txtStartStationD = (TextView) view
							.findViewById(R.id.txt_start_station_d);
					txtStartStationDTime = (TextView) view
							.findViewById(R.id.txt_start_station_dtime);
					txtEndStationD = (TextView) view
							.findViewById(R.id.txt_end_station_d);
					txtEndStationDTime = (TextView) view
							.findViewById(R.id.txt_end_station_dtime);
					txtStations = (TextView) view
							.findViewById(R.id.txt_stations);
					txt_original_detail = (TextView) view
							.findViewById(R.id.txt_original_detail);
					txt_discount_detail = (TextView) view
							.findViewById(R.id.txt_discount_detail);

					// Unlike the other list, time and name are not hidden here, because txtTime
					// shows the sale's end time.
					txtEndStationDTime.setVisibility(View.VISIBLE);
					txtStartStationDTime.setVisibility(View.VISIBLE);

					txtStations.setVisibility(View.GONE);
				}

				btnDetail = (Button) view.findViewById(R.id.btnDetail);
			}

			private void setBean(QGBusLineBean bean, boolean isOpen) {

				// The end date is a long that DateUtil formats as month-day and
				// hour:minute:second, such as "05-20 18:30:00".
				txtTime.setText(DateUtil.LongToString(bean.getEnddate(),
						"MM-dd HH:mm:ss"));
				txtName.setText("" + bean.getBusId());
				txtStartStation.setText(bean.getStartStation());
				txtEndStation.setText(bean.getEndStation());
				txtType.setText(bean.getType());
				// The main price shows the discount price, while txt_discount shows the original
				// price with a strike-through.
				txtPrice.setText("￥" + bean.getDiscount());
				txt_discount.setText("原价：￥" + bean.getOriginal());
				// The flag is set on the TextView's own paint, so it stays on when the row is
				// recycled and rebound.
				txt_discount.getPaint()
						.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

				// Detail rows repeat the stations and both prices, with labels, and the original
				// price is struck through again.
				if (isOpen) {
					txtStartStationD.setText("起点：" + bean.getStartStation());
					txtEndStationD.setText("终点：" + bean.getEndStation());
					txt_discount_detail.setText("折扣价：￥" + bean.getDiscount());
					txt_original_detail.setText("原价：￥" + bean.getOriginal());
					txt_original_detail
							.getPaint()
							.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
				}
			}
		}
	}
}
