/*
 * Builds a home screen with two parts: an ad carousel of four images that a background thread
 * advances every five seconds, and three sections built from SceneryLineBean lists once their
 * commands report back. onActivityCreated runs initView, initData and initMonitor in that order.
 * initData wires the pager, starts the auto-advance thread, then registers and runs one command
 * per section; each command's callback hands its list to the matching builder method. The pager
 * thread and the swipe listener share pageIndex, while the section builders share screenWidth,
 * builder, param and the empty containers made in initLinearView. Tapping any section item opens
 * ProductActivity with that item's bean.
 */
package com.sv.travel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sv.travel.R;
import com.sv.travel.ZLApplication;
import com.sv.travel.activity.ProductActivity;
import com.sv.travel.activity.busline.BusHomeActivity;
import com.sv.travel.adapter.AdPageAdapter;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.detail.DayLineCommand;
import com.sv.travel.bll.command.detail.HotTripLineCommand;
import com.sv.travel.bll.command.detail.SelectLineCommand;
import com.sv.travel.bll.core.DayLineCore;
import com.sv.travel.bll.core.HotTripLineCore;
import com.sv.travel.bll.core.SelectLineCore;
import com.sv.travel.tools.Logger;
import com.sv.travel.tools.PublicTools;
import com.sv.travel.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HomePageFragment extends BaseFragment
{
    private View view;
    private ImageView img_userFav;
    private ViewPager viewPager;
    private ArrayList<View> viewList;
    private ViewGroup viewGroup;
    /**
     * Indicator dots, one per carousel page and in the same order; onPageSelected highlights one
     * of them, and advancePage uses the array length as the page count.
     */
    private ImageView[] imageViews = null;
    private ImageView imageView = null;
    private AdPageAdapter viewPageAdapter;
    /**
     * Page index shared by two threads: the auto-advance thread posts and increments it, and
     * onPageSelected on the main thread overwrites it after any selection.
     */
    private AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * Read by the auto-advance loop, where isContinue gates posting a page and isRunning keeps the
     * loop alive; onDestroy clears both.
     */
    private boolean isContinue = true;
    private boolean isRunning = true;
    /**
     * Image options with disk caching turned on; each item builds its own options from this
     * builder.
     */
    private DisplayImageOptions.Builder builder;
    private WindowManager wm;
    /**
     * Width of the default display in pixels, set in initData before any command runs so the
     * section builders can size their items from it.
     */
    private int screenWidth = 0;
    private LinearLayout linearView;
    private LinearLayout hotTripLineLinear;
    private LinearLayout dayLineLinear;
    private LinearLayout selectLineLinear;
    /**
     * Scratch references reused by every section builder; each call overwrites them with the view
     * it has just inflated.
     */
    private View tripTitleView;
    private View tripLinewView;
    /**
     * Shared layout for the three section containers and for the featured grid row: full width,
     * wrapped height, 15 dp below.
     */
    private LinearLayout.LayoutParams param;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent, so the container is not used to resolve the root's layout
        // parameters.
        view = inflater.inflate(R.layout.fragment_home_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first because initData needs the pager, the indicator group and the
        // section containers, and initMonitor needs img_userFav.
        initView();
        initData();
        initMonitor();
    }

    private void initView()
    {
        img_userFav = (ImageView) findViewById(R.id.user_fav);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        linearView = (LinearLayout) findViewById(R.id.linearView);
        initLinearView();
    }

    private void initData()
    {
        // The adapter receives this list here, and initViewPager later refills it, which is why
        // initViewPager must run after the adapter exists.
        viewList = new ArrayList<View>();
        viewPageAdapter = new AdPageAdapter();
        viewPageAdapter.setData(viewList);
        viewPager.setAdapter(viewPageAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMarginDrawable(android.R.drawable.divider_horizontal_bright);
        // The listener syncs pageIndex and the dots after every selection, including the ones the
        // handler triggers.
        viewPager.setOnPageChangeListener(new MyListener());
        viewPager.setCurrentItem(0);
        // Runs before the thread starts so that imageViews exists when advancePage reads its
        // length.
        initViewPager();
        // Auto-advance loop: posts the current index to viewHandler, then sleeps 5 s and advances
        // it in advancePage. It runs until onDestroy clears isRunning.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                while (isRunning)
                {
                    if (isContinue)
                    {
                        viewHandler.sendEmptyMessage(pageIndex.get());
                        advancePage();
                    }

                }
            }
        }).start();
        // Options and screen width are set before the commands run, because their callbacks read
        // both when building items.
        builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        wm = this.getActivity().getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        // 获取热卖路线数据
        {
            // Each command is registered under a key and then run by that same key; the inner
            // callback object passed in receives the result.
            ZLApplication.getInstance().addCommand("hot_trip_line", new HotTripLineCommand(new HotTripLine()));
            ZLApplication.getInstance().doCommand("hot_trip_line");
        }
        
        //获取今日推荐数据
        {
            ZLApplication.getInstance().addCommand("day_line", new DayLineCommand(new DayLine()));
            ZLApplication.getInstance().doCommand("day_line");
        }
        
        //获取精选景点数据
        {
            ZLApplication.getInstance().addCommand("select_line", new SelectLineCommand(new SelectLine()));
            ZLApplication.getInstance().doCommand("select_line");
        }

    }

    private void initMonitor()
    {
        img_userFav.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The user_fav image opens BusHomeActivity.
                Intent intent = new Intent(getActivity(), BusHomeActivity.class);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Keeps the auto-advance index and the indicator dots in step with the pager; only page
     * selection is handled.
     */
    private class MyListener implements OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            // Positions above 2 are reduced modulo the page count; with four pages, position 3
            // stays 3.
            if (position > 2)
            {
                position = position % viewList.size();
            }
            // Storing the selected page makes auto-advance continue from wherever a swipe left the
            // carousel.
            pageIndex.getAndSet(position);
            // Marks the selected dot with the pressed drawable and resets every other dot to the
            // plain one.
            for (int i = 0; i < imageViews.length; i++)
            {
                imageViews[position].setBackgroundResource(R.drawable.select_img_p);
                if (position != i)
                {
                    imageViews[i].setBackgroundResource(R.drawable.select_img);
                }
            }

        }

    }

    private void initLinearView()
    {
        // The three empty vertical containers are added now in a fixed order, so the sections
        // appear in that order whichever command finishes first.
        hotTripLineLinear = new LinearLayout(getActivity());
        dayLineLinear = new LinearLayout(getActivity());
        selectLineLinear = new LinearLayout(getActivity());
        hotTripLineLinear.setOrientation(LinearLayout.VERTICAL);
        dayLineLinear.setOrientation(LinearLayout.VERTICAL);
        selectLineLinear.setOrientation(LinearLayout.VERTICAL);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, PublicTools.dip2px(0), 0, PublicTools.dip2px(15));
        // Side padding is given in dp, while top and bottom padding are 10 raw pixels.
        hotTripLineLinear.setPadding(PublicTools.dip2px(10), 10, PublicTools.dip2px(10), 10);
        dayLineLinear.setPadding(PublicTools.dip2px(15), 10, PublicTools.dip2px(15), 10);
        selectLineLinear.setPadding(PublicTools.dip2px(10), 10, PublicTools.dip2px(10), 10);
        linearView.addView(hotTripLineLinear, param);
        linearView.addView(dayLineLinear, param);
        linearView.addView(selectLineLinear, param);

    }

    /**
     * Builds the first section as rows of up to three fixed-size cards under a title; on a null or
     * empty list it returns without adding anything.
     */
    private void initHotTripLineView(final List<SceneryLineBean> list)
    {
        if (list == null || list.size() == 0)
            return;
        LinearLayout.LayoutParams hotTripParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tripTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_trip_line_title, null);
        ImageView trip_title_img = (ImageView) tripTitleView.findViewById(R.id.trip_title_img);
        TextView trip_title_text = (TextView) tripTitleView.findViewById(R.id.trip_title_text);
        trip_title_img.setImageResource(R.drawable.hot_bg);
        trip_title_text.setText("热卖路线");
        hotTripLineLinear.addView(tripTitleView);
        hotTripLineLinear.setBackgroundColor(Color.WHITE);
        // Row count: 5 items give round(1.667 + 0.5) = 2, so the rows hold items 0 to 2 and 3 to
        // 4.
        int count = (int) Math.round((list.size()) / 3.0 + 0.5);
        for (int i = 0; i < count; i++)
        {
            final LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.HORIZONTAL);
            // Each row takes items i*3 up to i*3+2 and stops at the end of the list.
            for (int j = i * 3; (j < i * 3 + 3) && j < list.size(); j++)
            {
                Logger.i("Litest", "循环     i= " + i + "  j= " + j);
                tripLinewView = LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_trip_line, null);
                final TextView preferentialPrice = (TextView) tripLinewView.findViewById(R.id.preferentialPrice);
                final TextView originalPrice = (TextView) tripLinewView.findViewById(R.id.originalPrice);
                final TextView descTxt = (TextView) tripLinewView.findViewById(R.id.descTxt);
                final TextView scoreTxt = (TextView) tripLinewView.findViewById(R.id.scoreTxt);
                final TextView name = (TextView) tripLinewView.findViewById(R.id.name);
                final ImageView img = (ImageView) tripLinewView.findViewById(R.id.img);
                final RelativeLayout tirpLineRel = (RelativeLayout) tripLinewView.findViewById(R.id.tirpLineRel);
                ImageLoader.getInstance().displayImage(list.get(j).getF_fileurl(), img, builder.build());
                originalPrice.setText(list.get(j).getTp_original() + "");
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                descTxt.setText(list.get(j).getT_desc());
                preferentialPrice.setText(list.get(j).getTp_price() + "");
                // Every item shows the same fixed score text.
                scoreTxt.setText("4.5分");
                name.setText(list.get(j).getT_name());
                linear.addView(tripLinewView);
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tirpLineRel.getLayoutParams();
                // Three cards share the screen width less 20 dp, and each card is 1.5 times as
                // tall as it is wide; a 1080-pixel screen with 60 pixels for the 20 dp gives cards
                // 340 wide and 510 high.
                int width = (screenWidth - PublicTools.dip2px(20)) / 3;
                lParams.width = width;
                lParams.height = (int) (width * 1.5);
                tirpLineRel.setLayoutParams(lParams);

                // Copying j into a final local lets each listener open the item it was built for.
                final int pos = j;
                tripLinewView.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The bean travels as a Serializable extra under the key sceneryBean for
                        // ProductActivity to read.
                        bundle.putSerializable("sceneryBean", list.get(pos));
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ProductActivity.class);
                        startActivity(intent);

                    }
                });

            }

            // Rows stack under the title at full width and wrapped height.
            hotTripLineLinear.addView(linear, hotTripParam);

        }

    }

    /**
     * Builds the second section as a single vertical list, one inflated row per item with a thin
     * divider between rows; it returns early on a null or empty list.
     */
    private void initDayTripLineView(final List<SceneryLineBean> list)
    {
        if (list == null || list.size() == 0)
            return;
        // Divider layout: full width, 1 dp tall, inset 5 dp on each side.
        LinearLayout.LayoutParams dayTripParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                PublicTools.dip2px(1));
        dayTripParam.setMargins(PublicTools.dip2px(5), 0, PublicTools.dip2px(5), 0);
        tripTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_trip_line_title, null);
        ImageView trip_title_img = (ImageView) tripTitleView.findViewById(R.id.trip_title_img);
        TextView trip_title_text = (TextView) tripTitleView.findViewById(R.id.trip_title_text);
        trip_title_img.setImageResource(R.drawable.today_bg);
        trip_title_text.setText("今日推荐");
        dayLineLinear.addView(tripTitleView);
        dayLineLinear.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < list.size(); i++)
        {
            tripLinewView = LayoutInflater.from(getActivity()).inflate(R.layout.item_day_trip_line, null);
            final TextView dayLineTitle = (TextView) tripLinewView.findViewById(R.id.dayLineTitle);
            final TextView dayLineDesc = (TextView) tripLinewView.findViewById(R.id.dayLineDesc);
            final TextView preferentialPrice = (TextView) tripLinewView.findViewById(R.id.preferentialPrice);
            final TextView originalPrice = (TextView) tripLinewView.findViewById(R.id.originalPrice);
            final ImageView dayTripLineImg = (ImageView) tripLinewView.findViewById(R.id.dayTripLineImg);
            ImageLoader.getInstance().displayImage(list.get(i).getF_fileurl(), dayTripLineImg, builder.build());
            dayLineDesc.setText(list.get(i).getT_desc());
            dayLineTitle.setText(list.get(i).getT_name());
            preferentialPrice.setText("优惠价:￥" + list.get(i).getTp_price());
            originalPrice.setText("原价:￥" + list.get(i).getTp_original());
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            dayLineLinear.addView(tripLinewView);
            // No divider follows the last item, so 3 items get 2 dividers.
            if (i != (list.size() - 1))
            {
                ImageView imgViewLine = new ImageView(getActivity());
                imgViewLine.setBackgroundColor(0xFFF3F3F3);
                dayLineLinear.addView(imgViewLine, dayTripParam);
            }
            // Captured per row so that each click opens its own item.
            final int pos = i;
            tripLinewView.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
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
     * Builds the third section as two vertical columns side by side under a title, each column
     * half the usable width; it returns early on a null or empty list.
     */
    private void initSelectTripLineView(final List<SceneryLineBean> list)
    {
        if (list == null || list.size() == 0)
            return;
        // Half of the screen width that is left after 20 dp.
        int width = (screenWidth - PublicTools.dip2px(20)) / 2;
        
        // Items in the first column, the larger half: 5 items give 3, so the columns hold items 0
        // to 2 and 3 to 4; 4 items give 2 and 2.
        int count = (list.size() + 1) / 2;
        LinearLayout.LayoutParams selectTripParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tripTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_trip_line_title, null);
        ImageView trip_title_img = (ImageView) tripTitleView.findViewById(R.id.trip_title_img);
        TextView trip_title_text = (TextView) tripTitleView.findViewById(R.id.trip_title_text);
        trip_title_img.setImageResource(R.drawable.jinxjd);
        trip_title_text.setText("精选景点");
        selectLineLinear.addView(tripTitleView);
        selectLineLinear.setBackgroundColor(Color.WHITE);
        LinearLayout selectDataLinear = new LinearLayout(getActivity());
        selectDataLinear.setOrientation(LinearLayout.HORIZONTAL);
        selectLineLinear.addView(selectDataLinear, param);
        // Column 0 takes items 0 to count-1, and column 1 takes the rest.
        for (int i = 0; i < 2; i++)
        {
            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.VERTICAL);
            // Weights split a column's height. In column 0, item 1 gets 1.5 shares of count + 0.5
            // and every other item gets one share; in column 1, all items get equal shares. With
            // three or more items, each column's weights sum to 1; 5 items give 0.286, 0.429 and
            // 0.286 against 0.5 and 0.5.
            float weight = 0;
            for (int j = i * count; (j < i * count + count) && j < list.size(); j++)
            {
                
                if(i == 0)
                {
                    if(j == 1)
                    {
                        weight = (float) (1 / (count +0.5) * 1.5);
                    }
                    else
                    {
                        weight = (float) (1 / (count + 0.5));
                    }
                }
                else
                {
                    weight = 1f/(list.size() - count);
                }
                Logger.i("Litest", "循环     i= " + i + "  j= " + j);
                tripLinewView = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_line, null);
                final TextView selecDesc = (TextView) tripLinewView.findViewById(R.id.selecDesc);
                final TextView selectTitle = (TextView) tripLinewView.findViewById(R.id.selectTitle);
                final ImageView img = (ImageView) tripLinewView.findViewById(R.id.img);
                final RelativeLayout tirpLineRel = (RelativeLayout) tripLinewView.findViewById(R.id.tirpLineRel);
                ImageLoader.getInstance().displayImage(list.get(j).getF_fileurl(), img, builder.build());
                selecDesc.setText(list.get(j).getT_desc());
                selectTitle.setText(list.get(j).getT_name());
                linear.addView(tripLinewView);
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) tirpLineRel.getLayoutParams();
                lParams.width = width;
                // Height is width * 0.8 * count * weight, so with three or more items each column
                // totals 0.8 * width * count. For 5 items that is 0.686, 1.029 and 0.686 widths
                // against 1.2 and 1.2, both adding up to 2.4 widths.
                lParams.height = (int) (width * 0.8 * count * weight);
                tirpLineRel.setLayoutParams(lParams);
                // The title background follows the item's index in the list, not its column; index
                // 7 and above fall to the default.
                switch (j)
                {
                case 0:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_red);
                    break;
                case 1:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_green);
                    break;
                case 2:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_blue);
                    break;
                case 3:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_red);
                    break;
                case 4:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_zise);
                    break;
                    
                case 5:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_red);
                    break;
                case 6:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_qingse);
                    break;
                default:
                    selectTitle.setBackgroundResource(R.drawable.select_trip_bg_red);
                    break;
                    
                }
                
                // Captured per item so that each click opens the item this card shows.
                final int pos = j;
                tripLinewView.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sceneryBean", list.get(pos));
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ProductActivity.class);
                        startActivity(intent);

                    }
                });

            }

           // Each column sits beside the other inside the horizontal row, at wrapped size.
           selectDataLinear.addView(linear, selectTripParam);

        }

    }

    /**
     * Clearing isRunning ends the auto-advance thread once its current 5 s sleep ends.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        isRunning = false;
        isContinue = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Fills the carousel with four fixed ad images and builds one indicator dot per page, with the
     * first dot highlighted, then refreshes the adapter.
     */
    private void initViewPager()
    {
        // Reusing or clearing the list means it holds only the four pages added below.
        if (viewList == null)
        {
            viewList = new ArrayList<View>();
        } else
        {
            viewList.clear();
        }
        ImageView img1 = new ImageView(getActivity());
        img1.setBackgroundResource(R.drawable.ad_1);
        viewList.add(img1);
        ImageView img2 = new ImageView(getActivity());
        img2.setBackgroundResource(R.drawable.ad_2);
        viewList.add(img2);
        ImageView img3 = new ImageView(getActivity());
        img3.setBackgroundResource(R.drawable.ad_3);
        viewList.add(img3);
        ImageView img4 = new ImageView(getActivity());
        img4.setBackgroundResource(R.drawable.ad_4);
        viewList.add(img4);
        // Its length sets the range that advancePage wraps within.
        imageViews = new ImageView[viewList.size()];
        // Dots are 20 by 20 raw pixels with 5 dp margins on every side.
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(20, 20);
        imageViewParams.setMargins(PublicTools.dip2px(5), PublicTools.dip2px(5), PublicTools.dip2px(5), PublicTools.dip2px(5));
        for (int i = 0; i < viewList.size(); i++)
        {
            imageView = new ImageView(getActivity());
            imageViews[i] = imageView;
            if (i == 0)
            {
                imageViews[i].setBackgroundResource(R.drawable.select_img_p);
            } else
            {
                imageViews[i].setBackgroundResource(R.drawable.select_img);
            }
            viewGroup.addView(imageViews[i], imageViewParams);
        }
        viewPageAdapter.setData(viewList);
        viewPageAdapter.notifyDataSetChanged();

    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that constructs the fragment; msg.what carries the page index that the auto-advance thread
     * posted.
     */
    private final Handler viewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Waits 5 s, then advances the shared page index for the next post. Waiting first lets the
     * main thread record the page just posted before the index moves on.
     */
    private void advancePage()
    {
        try
        {
            Thread.sleep(5000);
        } catch (InterruptedException e)
        {
        }
        pageIndex.incrementAndGet();
        if (pageIndex.get() > imageViews.length - 1)
        {
            // Only the index that ran past the last page goes back to 0; a page that a swipe
            // stored meanwhile stays.
            pageIndex.compareAndSet(imageViews.length, 0);
        }
    }
    
    /**
     * Receives the first section's result: code 1 builds the section from the list, and any other
     * code shows the message as a short toast.
     */
    private class HotTripLine implements HotTripLineCore
    {

        @Override
        public void onStart(Map<String, Object> reqMap)
        {
            
        }

        @Override
        public void onFinish(int code, String message, List<SceneryLineBean> list)
        {
            if (code == 1)
            {
                Logger.i("Litest", "获取到数据    " + list.size());
                initHotTripLineView(list);

            } else
            {
                ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Exception e)
        {
            
        }
        
    }
    
    /**
     * Same handling for the featured section: code 1 passes the list to initSelectTripLineView,
     * and any other code shows the message.
     */
    private class SelectLine implements SelectLineCore
    {

        @Override
        public void onStart(Map<String, Object> reqMap)
        {
            
        }

        @Override
        public void onFinish(int code, String message, List<SceneryLineBean> list)
        {
            if (code == 1)
            {
                Logger.i("Litest", "获取到数据    " + list.size());
                initSelectTripLineView(list);

            } else
            {
                ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Exception e)
        {
            
        }
        
    }
    
    /**
     * Same handling for the daily section: code 1 passes the list to initDayTripLineView, and any
     * other code shows the message.
     */
    private class DayLine implements DayLineCore
    {

        @Override
        public void onStart(Map<String, Object> reqMap)
        {
            
        }

        @Override
        public void onFinish(int code, String message, List<SceneryLineBean> list)
        {
            if (code == 1)
            {
                Logger.i("Litest", "获取到数据    " + list.size());
                initDayTripLineView(list);

            } else
            {
                ToastView.ToastShow(getActivity(), message, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Exception e)
        {
            
        }
        
    }
}
