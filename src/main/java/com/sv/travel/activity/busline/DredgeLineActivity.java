/*
 * Shows a list of bus lines fetched through an app-wide command, and each row can be expanded into
 * a detail layout. onCreate sets up the views, then initData registers a LoadAllBusLineCommand
 * under "load_all_bus_line" with a GetAllBusLine callback and runs it. On success, onFinish
 * refills the activity's list and hands it to MyAdapter, which keeps its own mList. Tapping a row
 * flips the bean's open flag and refreshes the list. An expanded row's detail button starts
 * BusLineDetailActivity with the bean as the Serializable extra "busLineBean".
 */
package com.sv.travel.activity.busline;

import android.content.Intent;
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
import com.sv.travel.bean.BusLineBean;
import com.sv.travel.bll.command.detail.LoadAllBusLineCommand;
import com.sv.travel.bll.core.LoadAllBusLineCore;
import com.sv.travel.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//开通线路
public class DredgeLineActivity extends BaseActivity {
	private Button btn_left;
	private TextView txt_title;
	private ListView listView;

	/**
	 * Activity-side copy of the lines; the adapter reads only its own mList, so a change here
	 * shows only after setData.
	 */
	private List<BusLineBean> list;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dredge);
		// initView must run first, because initData sets the adapter on the listView that initView
		// looks up.
		initView();
		initData();
		initMonitor();
	}

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("开通线路");
		listView = (ListView) findViewById(R.id.list_view);
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		list = new ArrayList<BusLineBean>();
		// The adapter starts with an empty list, so the screen shows no rows until the command's
		// callback fills it.
		adapter.setData(list);

		// The command is registered and then run under the same key, so the two strings must
		// match.
		ZLApplication.getInstance().addCommand("load_all_bus_line",
				new LoadAllBusLineCommand(new GetAllBusLine()));
		ZLApplication.getInstance().doCommand("load_all_bus_line");

	}

	private void initMonitor() {
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class GetAllBusLine implements LoadAllBusLineCore {

		@Override
		public void onStart(Map<String, Object> reqMap) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish(int code, String message,
				List<BusLineBean> busLineList) {
			// Only code 1 counts as success; any other code shows the server's message as a toast
			// and leaves the current rows as they are.
			if (code == 1) {
				if (list == null) {
					list = new ArrayList<BusLineBean>();
				} else {
					list.clear();
				}
				// busLineList must be non-null here, because addAll reads every element from it.
				list.addAll(busLineList);

				adapter.setData(list);
				adapter.notifyDataSetChanged();
			} else {
				ToastView.ToastShow(DredgeLineActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onError(Exception e) {
			// Any exception gives the same fixed network-error toast; the exception itself is not
			// shown.
			ToastView.ToastShow(DredgeLineActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
		}
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Replaces all contents; a null argument leaves the adapter empty but still notifies the
		 * ListView.
		 */
		public void setData(List<BusLineBean> data) {
			mList.clear();
			if (data != null) {
				mList.addAll(data);
			}
			notifyDataSetChanged();
		}

		private List<BusLineBean> mList = new ArrayList<BusLineBean>();

		public MyAdapter() {
			super();
		}

		public int getCount() {
			return mList.size();
		}

		/**
		 * Returns the position, not the bean; code that needs the bean indexes mList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			BusLineBean bean = mList.get(position);
			View view = getView(bean, convertView, parent);
			Holder h = (Holder) view.getTag();
			// Recycled views move between positions, so pos is rewritten on every bind; the click
			// listeners read h.pos at click time to find the right bean.
			h.pos = position;
			h.setBean(bean, bean.isOpen());
			return view;
		}

		private View getView(final BusLineBean bean, View convertView,
				ViewGroup parent) {
			// A recycled view is reused only if it was inflated for the same open state as this
			// bean; for example, a collapsed view offered for an expanded bean is dropped and the
			// detail layout is inflated instead.
			if (convertView != null) {
				Holder holder = (Holder) convertView.getTag();
				if (bean.isOpen() != holder.isOpen) {
					convertView = null;
				}
			}
			if (convertView == null) {
				if (bean.isOpen()) {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_dredge_line_detail, null);
					final Holder h = new Holder();
					h.init(convertView, bean.isOpen());
					convertView.setTag(h);
					// The listener is attached only once per new view and reads h.pos when
					// clicked, so it always opens the bean the row currently shows.
					h.btnDetail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("busLineBean", mList.get(h.pos));
							intent.putExtras(bundle);
							intent.setClass(DredgeLineActivity.this,
									BusLineDetailActivity.class);
							startActivity(intent);
						}
					});
				} else {
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.item_dredge_line, null);
					Holder h = new Holder();
					h.init(convertView, bean.isOpen());
					convertView.setTag(h);
				}
				// The open flag is kept on the bean itself, so expansion survives scrolling;
				// notifyDataSetChanged re-runs getView, which swaps the layout.
				convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Holder h = (Holder) v.getTag();
						BusLineBean bean = mList.get(h.pos);
						bean.setOpen(!bean.isOpen());
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches one row's views; isOpen records which layout they came from, and setBean is
		 * always called with a matching flag.
		 */
		private class Holder {
			private boolean isOpen;

			private TextView txtTime;
			private TextView txtName;
			private TextView txtType;
			private TextView txtStartStation;
			private TextView txtEndStation;
			private TextView txtPrice;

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

				txtEndStation = (TextView) view.findViewById(R.id.txt_endstation);
				txtType = (TextView) view.findViewById(R.id.txt_type);
				txtPrice = (TextView) view.findViewById(R.id.txt_price);

				// Detail-only views exist only in the expanded layout, so in a collapsed holder
				// they stay null and setBean touches them only when isOpen is true.
				if (isOpen) {
					txtStartStationD = (TextView) view
							.findViewById(R.id.txt_start_station_d);
					txtStartStationDTime = (TextView) view
							.findViewById(R.id.txt_start_station_dtime);
					txtEndStationD = (TextView) view
							.findViewById(R.id.txt_end_station_d);
					txtEndStationDTime = (TextView) view
							.findViewById(R.id.txt_end_station_dtime);
					txtStations = (TextView) view.findViewById(R.id.txt_stations);

					txtStations.setVisibility(View.GONE);
					txtStartStationDTime.setVisibility(View.VISIBLE);
					txtEndStationDTime.setVisibility(View.VISIBLE);
				}

				// Time and name are hidden in both layouts, although setBean still fills them.
				txtTime.setVisibility(View.GONE);
				txtName.setVisibility(View.GONE);
				btnDetail = (Button) view.findViewById(R.id.btnDetail);
			}

			private void setBean(BusLineBean bean, boolean isOpen) {

				// Concatenating with "" turns the bus id into a String, so setText shows its text
				// form.
				txtTime.setText("" + bean.getBusId());
				txtName.setText("" + bean.getBusId());
				txtStartStation.setText(bean.getStartstation());
				txtEndStation.setText(bean.getEndstation());
				txtType.setText(bean.getType());
				txtPrice.setText("￥" + bean.getOriginal());

				if (isOpen) {
					txtStartStationD.setText("起点：" + bean.getStartstation());
					txtEndStationD.setText("终点：" + bean.getEndstation());
					txtStartStationDTime.setText(bean.getStartDate());
					txtEndStationDTime.setText(bean.getEndDate());
				}
			}
		}
	}
}
