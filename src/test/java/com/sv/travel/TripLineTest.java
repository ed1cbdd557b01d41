/*
 * Tests the home, scenery and routes pages of HomeActivity's pager and the two product screens.
 * They check which lines are listed and that clicking one opens ProductActivity with that line. A
 * fresh HomeActivity is built before each test. page clicks a tab and returns the view of the
 * fragment the adapter holds at that index, which the tests then search for texts.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.ProductActivity;
import com.sv.travel.activity.ProductDetailActivity;
import com.sv.travel.activity.busline.BusHomeActivity;
import com.sv.travel.adapter.ViewPageAdapter;
import com.sv.travel.bean.SceneryLineBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The home, scenery and routes tabs and the product screen, filled from the server stand-in's
 * catalog.
 */
public class TripLineTest extends AppTest {
    private HomeActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private View page(int index) {
        // Only indices 0 to 2 are valid; 3 would throw ArrayIndexOutOfBoundsException, so the user
        // tab is out of reach here.
        home.findViewById(new int[] {R.id.linearHomePage, R.id.linearAttractions, R.id.linearRoute}[index]).performClick();
        waitFor(() -> true);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
        // getItem must return the fragment that was shown, because a fresh fragment has no view
        // yet and getView would give null.
        return ((ViewPageAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void homeTabShowsTheThreeListsAndOpensAProduct() {
        View page = page(0);
        // All three headings are waited for because each list fills in when its own request
        // answers.
        waitFor(() -> findText(page, "精选景点") != null && findText(page, "今日推荐") != null
                && findText(page, "热卖路线") != null);
        assertNotNull(findText(page, "九寨沟"));
        View spot = findText(page, "鼓浪屿");
        // Climbs from the text to the first ancestor with a click listener, the item cell; two
        // levels above that sit two columns of two cells each.
        while (!spot.hasOnClickListeners()) {
            spot = (View) spot.getParent();
        }
        ViewGroup columns = (ViewGroup) spot.getParent().getParent();
        assertEquals(2, ((ViewGroup) columns.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) columns.getChildAt(1)).getChildCount());
        // The banner pager and its indicator group must both count four.
        assertEquals(4, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.viewGroup)).getChildCount());
        clickText(page, "西湖");
        ProductActivity product = follow(home, ProductActivity.class);
        // The clicked item passes its line in the sceneryBean extra, and the line shown under that
        // name must have id 4.
        assertEquals(4, ((SceneryLineBean) product.getIntent().getSerializableExtra("sceneryBean")).getT_id());
    }

    @Test
    public void homeBusButtonOpensBusHome() {
        page(0).findViewById(R.id.user_fav).performClick();
        follow(home, BusHomeActivity.class);
    }

    @Test
    public void sceneryTabShowsProvincesAndHotLines() {
        View page = page(1);
        waitFor(() -> findText(page, "现代都市") != null);
        GridView grid = (GridView) page.findViewById(R.id.myGridview);
        assertEquals(34, grid.getAdapter().getCount());
        assertNotNull(findText(page, "自然风光"));
        assertNotNull(findText(page, "人文古迹"));
        assertNotNull(findText(page, "黄山"));
    }

    @Test
    public void routesTabShowsTodaysLinesAndOpensAProduct() {
        View page = page(2);
        waitFor(() -> findText(page, "线路推荐") != null);
        assertNotNull(findText(page, "今日推荐"));
        assertNotNull(findText(page, "火爆路线"));
        assertNotNull(findText(page, "原价:￥1999.0"));
        clickText(page, "故宫");
        follow(home, ProductActivity.class);
    }

    @Test
    public void productScreensLoadTheLineById() {
        SceneryLineBean line = new SceneryLineBean();
        line.setT_id(1);
        // Only t_id is set on the line, so the title and prices shown can come only from loading
        // the line by id.
        for (Class<? extends Activity> screen : Arrays.asList(ProductActivity.class, ProductDetailActivity.class)) {
            Activity product = Robolectric.buildActivity(screen,
                    new Intent().putExtra("sceneryBean", line)).setup().get();
            waitFor(() -> text(product, R.id.title_text).equals("九寨沟黄龙双飞五日游"));
            // Prices are shown as ￥ followed by the double's text, for example 2980.0.
            assertEquals("￥2980.0", text(product, R.id.dicountPrice));
            assertEquals("￥3580.0", text(product, R.id.originalPrice));
        }
    }

    @Test
    public void productOfAnUnknownLineShowsTheServersMessage() {
        SceneryLineBean line = new SceneryLineBean();
        // No line has this id, so the screen must toast the failure message from the answer.
        line.setT_id(999);
        Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("sceneryBean", line)).setup();
        waitForToast("该路线不存在");
    }
}
