/*
 * Main screen with four fragment pages hosted in a ViewPager and a bottom bar of four tabs.
 * onCreate binds the views, clears the first-launch flag, computes the tab offset, builds the
 * adapter, then wires the listeners. Clicking a tab moves the pager, and every page change
 * recolours the tab texts and icons. A static INSTANCE points at a resumed activity until one is
 * destroyed, and the back key needs two presses within two seconds to exit.
 */
package com.sv.travel.activity;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sv.travel.R;
import com.sv.travel.adapter.ViewPageAdapter;
import com.sv.travel.fragment.BaseFragment;
import com.sv.travel.fragment.HomePageFragment;
import com.sv.travel.fragment.PersonFragment;
import com.sv.travel.fragment.RoadLineFragment;
import com.sv.travel.fragment.SceneryPonitsFragment;
import com.sv.travel.view.ToastView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity {
	/**
	 * Set in onResume only while null and cleared in onDestroy, so it holds the first resumed
	 * instance.
	 */
	public static HomeActivity INSTANCE = null;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long mExitTime = 0;
	/**
	 * Number of pages and tabs; InitImageView also divides the quarter-screen width by it.
	 */
	private final int pagerCount = 4;
	private View alamview;
	private TextView set_alamview;
	private Handler handle1;
	private RelativeLayout linearHomePage, linearAttractions, linearRoute,
			linearUser;
	private TextView text1, text2, text3, text4;
	private ImageView imageView1, imageView2, imageView3, imageView4;
	private DisplayMetrics dm;
	private ViewPageAdapter pageAdapter;
	private ViewPager mViewPager;
	private List<BaseFragment> fragmentList;
	private List<String> stripTitle;
	/**
	 * currIndex is the last selected page; offset is the per-tab pixel step set by InitImageView.
	 */
	private int currIndex = 0, offset = 0;
	public Runnable updateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Order matters: initData needs the views found by initView, and the page listener created
		// in initMonitor captures offset, which initData sets.
		initView();
		initData();
		initMonitor();

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpage);
		linearHomePage = (RelativeLayout) findViewById(R.id.linearHomePage);
		linearAttractions = (RelativeLayout) findViewById(R.id.linearAttractions);
		linearRoute = (RelativeLayout) findViewById(R.id.linearRoute);
		linearUser = (RelativeLayout) findViewById(R.id.linearUser);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		// initMonitor replaces this listener with one created after offset is known.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initData() {
		// On first launch the isFirstIn flag is written as false, so later starts read false;
		// commit writes it synchronously.
		SharedPreferences pref = getSharedPreferences("myActivityName", MODE_PRIVATE);
		boolean isFirstIn = pref.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isFirstIn", false);
			editor.commit();
		}
		InitImageView();
		updateView();
	}

	private void initMonitor() {
		// Replaces the listener set in initView, because a new instance reads the offset that
		// InitImageView has now computed.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		linearHomePage.setOnClickListener(new MyOnClickListener(0));
		linearAttractions.setOnClickListener(new MyOnClickListener(1));
		linearRoute.setOnClickListener(new MyOnClickListener(2));
		linearUser.setOnClickListener(new MyOnClickListener(3));

	}

	/**
	 * Maps a tab to its fixed page index 0-3; the page change listener then updates the tab
	 * highlighting.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {

			mViewPager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * one and two are fixed when the listener is constructed. Example: a 1080-pixel-wide
		 * screen gives offset (1080/4)/4 = 67, so one = 268 and two = 1072.
		 */
		int one = offset * 4;// 页卡1 -> 页卡2 偏移量
		int two = one * 4;// 页卡1 -> 页卡3 偏移量

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			// The animation moves from the previous tab's position to the new one, one step per
			// index. position is then stored as the current index for the next change.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);

			// Each case gives the selected tab's text the highlight colour and its icon the down
			// drawable, and resets the other three to the plain colour and up drawable.
			switch (position) {
			case 0:
				text1.setTextColor(0xff2fa9ea);
				text2.setTextColor(0xff3c3c3c);
				text3.setTextColor(0xff3c3c3c);
				text4.setTextColor(0xff3c3c3c);
				imageView1.setBackgroundResource(R.drawable.btn_mainactivity_home_bg_down);
				imageView2.setBackgroundResource(R.drawable.btn_mainactivity_jingdian_bg_up);
				imageView3.setBackgroundResource(R.drawable.btn_mainactivity_luxian_bg_up);
				imageView4.setBackgroundResource(R.drawable.btn_mainactivity_user_bg_up);
				break;
			case 1:
				text1.setTextColor(0xff3c3c3c);
				text2.setTextColor(0xff2fa9ea);
				text3.setTextColor(0xff3c3c3c);
				text4.setTextColor(0xff3c3c3c);
				imageView1.setBackgroundResource(R.drawable.btn_mainactivity_home_bg_up);
				imageView2.setBackgroundResource(R.drawable.btn_mainactivity_jingdian_bg_down);
				imageView3.setBackgroundResource(R.drawable.btn_mainactivity_luxian_bg_up);
				imageView4.setBackgroundResource(R.drawable.btn_mainactivity_user_bg_up);
				break;
			case 2:
				text1.setTextColor(0xff3c3c3c);
				text2.setTextColor(0xff3c3c3c);
				text3.setTextColor(0xff2fa9ea);
				text4.setTextColor(0xff3c3c3c);
				imageView1.setBackgroundResource(R.drawable.btn_mainactivity_home_bg_up);
				imageView2.setBackgroundResource(R.drawable.btn_mainactivity_jingdian_bg_up);
				imageView3.setBackgroundResource(R.drawable.btn_mainactivity_luxian_bg_down);
				imageView4.setBackgroundResource(R.drawable.btn_mainactivity_user_bg_up);
				break;
			case 3:
				text1.setTextColor(0xff3c3c3c);
				text2.setTextColor(0xff3c3c3c);
				text3.setTextColor(0xff3c3c3c);
				text4.setTextColor(0xff2fa9ea);
				imageView1.setBackgroundResource(R.drawable.btn_mainactivity_home_bg_up);
				imageView2.setBackgroundResource(R.drawable.btn_mainactivity_jingdian_bg_up);
				imageView3.setBackgroundResource(R.drawable.btn_mainactivity_luxian_bg_up);
				imageView4.setBackgroundResource(R.drawable.btn_mainactivity_user_bg_down);
				break;
			}
		}
	}

	private void updateView() {
		// Builds the four pages in tab order; the titles list stays empty.
		fragmentList = new ArrayList<BaseFragment>();
		stripTitle = new ArrayList<String>();
		fragmentList.add(new HomePageFragment());
		fragmentList.add(new SceneryPonitsFragment());
		fragmentList.add(new RoadLineFragment());
		fragmentList.add(new PersonFragment());

		pageAdapter = new ViewPageAdapter(getSupportFragmentManager(),
				fragmentList, stripTitle);
		mViewPager.setPageMargin(2);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setPageMarginDrawable(android.R.drawable.divider_horizontal_bright);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(0);
		// The first tab's highlight is set directly here, matching what onPageSelected applies for
		// position 0.
		text1.setTextColor(0xff2fa9ea);
		imageView1.setBackgroundResource(R.drawable.btn_mainactivity_home_bg_down);
	}

	private void InitImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer division throughout: a 720-pixel width gives (720/4)/4 = 45.
		offset = (screenW / 4) / pagerCount;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// 通过反射让溢出菜单显示图标
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			// Only the framework's MenuBuilder class has the hidden setOptionalIconsVisible
			// method, so other menu types are left alone. Any reflection failure is ignored, and
			// the menu then opens without icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// action_feed and action_search are consumed with no further action; other items go to the
		// superclass.
		switch (item.getItemId()) {
		case R.id.action_feed:
		case R.id.action_search:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last toast shows the toast again and restarts
			// the window; a press inside it finishes. Example: presses 1500 ms apart exit, presses
			// 2500 ms apart show the toast twice.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastView.ToastShow(this, "再按一次退出程序", Toast.LENGTH_SHORT);
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is consumed in both branches, so the base class's immediate finish
			// never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at the destroyed activity.
		if (INSTANCE != null) {
			INSTANCE = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resumed instance is stored; a later one does not overwrite it.
		if (INSTANCE == null) {
			INSTANCE = this;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	class WSAsyncTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Posts updateView to the UI thread, since it touches views and the pager, and returns
			// true without waiting for it to run.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateView();
				}
			});
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
