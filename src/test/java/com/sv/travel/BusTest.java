/*
 * Drives the bus-line and purchase screens under Robolectric and checks what the user sees:
 * toasts, list rows, detail fields and which activity starts next. Tests log in through
 * loginNewPassenger() and wait on the helpers inherited from AppTest, because replies arrive
 * asynchronously. PayTask.answerWith sets the status that the next payment returns, so each test
 * picks paid or unpaid, and the @After hook puts back the unpaid status. After a purchase, the
 * passenger's orders are read back through NetConfig.getOnBus to show that the order reached the
 * server.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sv.travel.activity.ProductActivity;
import com.sv.travel.activity.ProductDetailActivity;
import com.sv.travel.activity.busline.BusHomeActivity;
import com.sv.travel.activity.busline.BusLineDetailActivity;
import com.sv.travel.activity.busline.CustomLineActivity;
import com.sv.travel.activity.busline.DredgeLineActivity;
import com.sv.travel.activity.busline.GQLineActivity;
import com.sv.travel.activity.busline.GQLineDetailActivity;
import com.sv.travel.activity.busline.OnBusDetailActivity;
import com.sv.travel.alipay.AlipayUtil;
import com.sv.travel.bean.BusLineBean;
import com.sv.travel.bean.QGBusLineBean;
import com.sv.travel.bean.SceneryLineBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bus lines, flash-sale lines, buying through AlipayUtil and the custom line application, through
 * the server stand-in and the Alipay stand-in.
 */
public class BusTest extends AppTest {

    /**
     * Restores the status that makes payment fail, which is the state
     * buyingNeedsALoginThenPaysBeforeTheOrderIsSubmitted expects before it switches to "9000".
     * Without this, a test that sets "9000" would leave later tests paying successfully.
     */
    @After
    public void unpaidAgain() {
        PayTask.answerWith("4000");
    }

    /**
     * Every list screen tested here keeps its rows under the same R.id.list_view, so one lookup
     * serves DredgeLineActivity and GQLineActivity alike.
     */
    private static View list(Activity screen) {
        return screen.findViewById(R.id.list_view);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so checking right after each click
     * matches button i to screen i. An earlier intent never leaks into a later check.
     */
    @Test
    public void busHomeButtonsOpenTheFourScreens() {
        BusHomeActivity home = Robolectric.buildActivity(BusHomeActivity.class).setup().get();
        int[] buttons = {R.id.btn_line_hasbuy, R.id.btn_line_hotseal, R.id.btn_line_discount, R.id.btn_line_customer};
        Class<?>[] screens = {OnBusDetailActivity.class, DredgeLineActivity.class, GQLineActivity.class, CustomLineActivity.class};
        for (int i = 0; i < 4; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Clicking a row's start station expands it to show "起点：软件园" and the 07:30 time. Clicking the
     * expanded header collapses it again, and a fresh click re-expands it so the "查看详情" button can
     * be clicked. The detail screen then loads the stations joined by '>' and the monthly price.
     */
    @Test
    public void busLineRowsExpandAndOpenTheLineWithItsStations() {
        DredgeLineActivity lines = Robolectric.buildActivity(DredgeLineActivity.class).setup().get();
        waitFor(() -> findText(list(lines), "软件园") != null);
        clickText(list(lines), "软件园");
        waitFor(() -> findText(list(lines), "起点：软件园") != null);
        assertNotNull(findText(list(lines), "07:30"));
        clickText(list(lines), "起点：软件园");
        waitFor(() -> findText(list(lines), "起点：软件园") == null);
        clickText(list(lines), "软件园");
        waitFor(() -> findText(list(lines), "查看详情") != null);
        findText(list(lines), "查看详情").performClick();
        BusLineDetailActivity detail = follow(lines, BusLineDetailActivity.class);
        waitFor(() -> text(detail, R.id.stationTxt).equals("软件园>科技路>市民中心>火车站"));
        assertEquals("软件园", text(detail, R.id.startStationTxt));
        assertEquals("火车站", text(detail, R.id.endStationTxt));
        assertEquals("￥300.0", text(detail, R.id.mouthPrice));
    }

    /**
     * The flash-sale row shows the discount price and the original price, with the original drawn
     * struck through, which the paint-flag bit test checks. Expanding the row shows the "折扣价"
     * line, and the detail screen marks the line as "抢购".
     */
    @Test
    public void flashSaleLinesShowTheDiscountAndOpenTheLine() {
        GQLineActivity lines = Robolectric.buildActivity(GQLineActivity.class).setup().get();
        waitFor(() -> findText(list(lines), "滨江花园") != null);
        assertNotNull(findText(list(lines), "￥199.0"));
        TextView original = findText(list(lines), "原价：￥300.0");
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        clickText(list(lines), "滨江花园");
        waitFor(() -> findText(list(lines), "折扣价：￥199.0") != null);
        findText(list(lines), "查看详情").performClick();
        GQLineDetailActivity detail = follow(lines, GQLineDetailActivity.class);
        waitFor(() -> text(detail, R.id.stationTxt).equals("滨江花园>金融街>软件园"));
        assertEquals("￥199.0", text(detail, R.id.mouthPrice));
        assertEquals("抢购", text(detail, R.id.typeTxt));
    }

    /**
     * Two expanded rows, the second bound to the first's recycled view, as a scrolling list does.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledExpandedRowOpensItsOwnLine() {
        // Each entry holds the screen class, then the start station of row 1 and of row 2. Rows
        // are expanded from 2 down to 1, so both are open when the views are built.
        Object[][] screens = {{DredgeLineActivity.class, "软件园", "高新区"}, {GQLineActivity.class, "滨江花园", "北站"}};
        for (Object[] screen : screens) {
            Activity lines = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            ListView list = (ListView) list(lines);
            for (int row = 2; row >= 1; row--) {
                String start = (String) screen[row];
                waitFor(() -> findText(list, start) != null);
                clickText(list, start);
            }
            // Building row 0 fresh and then row 1 into row 0's view copies what a scrolling
            // ListView does. assertSame proves the adapter reused the convertView instead of
            // inflating a new one.
            View first = list.getAdapter().getView(0, null, list);
            View second = list.getAdapter().getView(1, first, list);
            assertSame(first, second);
            // The button comes from the reused view, yet the started intent must carry busId 2,
            // the line of row 1. A click handler still bound to row 0 would fail here.
            findText(second, "查看详情").performClick();
            Object line = shadowOf(lines).getNextStartedActivity().getSerializableExtra("busLineBean");
            // getBusId is called by reflection because BusLineBean and QGBusLineBean are both read
            // from the same "busLineBean" extra, and this loop serves both classes.
            assertEquals(2, (int) ReflectionHelpers.callInstanceMethod(line, "getBusId"));
        }
    }

    /**
     * setup() starts the screen's detail request, and waitForRequests lets it finish, so a
     * returned screen has its data or its load error in place.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForRequests();
        return activity;
    }

    /**
     * Builds the bean through BusLineBean.parse from a map with the busId, startstation and
     * endstation keys. This is the same path a parsed reply takes.
     */
    private static Intent busLine(int id, String start, String end) {
        Map<String, Object> line = new HashMap<>();
        line.put("busId", id);
        line.put("startstation", start);
        line.put("endstation", end);
        return new Intent().putExtra("busLineBean", BusLineBean.parse(line));
    }

    /**
     * The buy button checks login before anything else. Once logged in, a failed payment toasts
     * "支付失败" and stores no order, so getOnBus reports isSuccess "false". Only after a paid result
     * is the order submitted. Then the screen finishes and the newest ride carries the line's end
     * station.
     */
    @Test
    public void buyingNeedsALoginThenPaysBeforeTheOrderIsSubmitted() throws Exception {
        Activity screen = open(BusLineDetailActivity.class, busLine(2, "高新区", "体育中心"));
        screen.findViewById(R.id.btn_buy).performClick();
        assertEquals("当前未登陆，请先登陆", ShadowToast.getTextOfLatestToast());

        int user = loginNewPassenger();
        screen.findViewById(R.id.btn_buy).performClick();
        waitForToast("支付失败");
        assertEquals("false", get(NetConfig.getOnBus(user)).get("isSuccess"));

        PayTask.answerWith("9000");
        screen.findViewById(R.id.btn_buy).performClick();
        waitForToast("路线购买成功");
        assertTrue(screen.isFinishing());
        assertEquals("体育中心", ride(user).get("pb_endstation"));
    }

    /**
     * QGBusLineBean is filled through its setters and sent under the same "busLineBean" key as
     * plain bus lines.
     */
    private static Intent flashSale(int id, String start, String end) {
        QGBusLineBean flashSale = new QGBusLineBean();
        flashSale.setBusId(id);
        flashSale.setStartStation(start);
        flashSale.setEndStation(end);
        return new Intent().putExtra("busLineBean", flashSale);
    }

    /**
     * Product screens read their line from the "sceneryBean" extra, and only the id is set here.
     */
    private static Intent product(int id) {
        SceneryLineBean line = new SceneryLineBean();
        line.setT_id(id);
        return new Intent().putExtra("sceneryBean", line);
    }

    /**
     * BUYING_SCREENS, BUY_BUTTONS and lineOneOnEachScreen are matched by index. The bus screens
     * buy with btn_buy and the product screens with submmitBtn.
     */
    private static final List<Class<? extends Activity>> BUYING_SCREENS = Arrays.asList(BusLineDetailActivity.class,
            GQLineDetailActivity.class, ProductActivity.class, ProductDetailActivity.class);
    private static final int[] BUY_BUTTONS = {R.id.btn_buy, R.id.btn_buy, R.id.submmitBtn, R.id.submmitBtn};

    private static Intent[] lineOneOnEachScreen() {
        return new Intent[] {busLine(1, "软件园", "火车站"), flashSale(1, "滨江花园", "软件园"), product(1), product(1)};
    }

    /**
     * While offline, each list and buying screen toasts the network error once its load fails.
     * Resetting ShadowToast first makes sure the toast came from this screen. A buy click on a
     * screen without details toasts "详情尚未加载" instead of starting payment.
     */
    @Test
    public void aScreenThatFailsToLoadSaysSoAndCannotBeBought() throws Exception {
        loginNewPassenger();
        goOffline();
        for (Class<? extends Activity> lines : Arrays.asList(DredgeLineActivity.class, GQLineActivity.class)) {
            ShadowToast.reset();
            open(lines, new Intent());
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
        Intent[] intents = lineOneOnEachScreen();
        for (int i = 0; i < BUYING_SCREENS.size(); i++) {
            ShadowToast.reset();
            Activity screen = open(BUYING_SCREENS.get(i), intents[i]);
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            screen.findViewById(BUY_BUTTONS[i]).performClick();
            waitForToast("详情尚未加载");
        }
    }

    /**
     * The screens are opened while online so their details load, and only then does the app go
     * offline. This way the payment succeeds and only the order submission fails. The screen must
     * stay open so the user can retry.
     */
    @Test
    public void anOrderThatFailsToReachTheServerAfterPayingSaysSo() throws Exception {
        loginNewPassenger();
        PayTask.answerWith("9000");
        Intent[] intents = lineOneOnEachScreen();
        Activity[] screens = new Activity[BUYING_SCREENS.size()];
        for (int i = 0; i < screens.length; i++) {
            screens[i] = open(BUYING_SCREENS.get(i), intents[i]);
        }
        goOffline();
        for (int i = 0; i < screens.length; i++) {
            ShadowToast.reset();
            screens[i].findViewById(BUY_BUTTONS[i]).performClick();
            waitForToast("订单提交失败");
            assertFalse(screens[i].isFinishing());
        }
    }

    /**
     * Returns entry 0 of the user's orders. flashSaleLinesAndProductsAreBoughtTheSameWay shows
     * this entry is the latest purchase. It expects at least one order, because an empty "data"
     * list throws IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> ride(int user) throws Exception {
        return ((List<Map<String, Object>>) get(NetConfig.getOnBus(user)).get("data")).get(0);
    }

    /**
     * Both buys use the same user, so the second ride(user) call must see the product order, whose
     * start station is "黄山", ahead of the earlier flash-sale ride.
     */
    @Test
    public void flashSaleLinesAndProductsAreBoughtTheSameWay() throws Exception {
        int user = loginNewPassenger();
        PayTask.answerWith("9000");
        Activity screen = open(GQLineDetailActivity.class, flashSale(2, "北站", "开发区"));
        screen.findViewById(R.id.btn_buy).performClick();
        waitForToast("路线购买成功");
        assertEquals("开发区", ride(user).get("pb_endstation"));

        screen = open(ProductActivity.class, product(3));
        screen.findViewById(R.id.submmitBtn).performClick();
        waitForToast("产品购买成功");
        assertEquals("黄山", ride(user).get("pb_startstation"));
    }

    /**
     * Each callback records its name plus " off main" when it runs on another looper. A callback
     * delivered off the main thread therefore breaks the final list comparison instead of passing
     * quietly.
     */
    @Test
    public void alipayResultsReachTheListenerOnTheMainThread() {
        List<String> calls = new ArrayList<>();
        AlipayUtil alipay = new AlipayUtil(new AlipayUtil.OnAlipayListener() {
            private void record(String call) {
                calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void paySuccess() {
                record("paid");
            }

            @Override
            public void payWait() {
                record("wait");
            }

            @Override
            public void payFaile() {
                record("failed");
            }

            @Override
            public void check(boolean isExist) {
                record("account " + isExist);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // check runs first and must produce one call before the payment loop starts, so the first
        // recorded entry is always the account check.
        alipay.check(activity);
        waitFor(() -> calls.size() == 1);
        // The three statuses map in order to paySuccess, payWait and payFaile. before is captured
        // fresh in each pass so the lambda waits for exactly one new callback.
        for (String status : new String[] {"9000", "8000", "6001"}) {
            PayTask.answerWith(status);
            int before = calls.size();
            alipay.payMent(activity, "益行支付", "线路", "1.00", "12150001", NetConfig.getDayLine());
            waitFor(() -> calls.size() == before + 1);
        }
        assertEquals(Arrays.asList("account true", "paid", "wait", "failed"), calls);
    }

    /**
     * All five fields are filled with valid values, including an 11-digit phone number. A
     * logged-in submit should toast the pending-review message and close the screen.
     */
    @Test
    public void customLineApplicationIsSentAndAnswered() throws Exception {
        loginNewPassenger();
        CustomLineActivity custom = Robolectric.buildActivity(CustomLineActivity.class).setup().get();
        fill(custom, R.id.telePhoneTxt, "13612345678");
        fill(custom, R.id.goWorkTimeTxt, "08:00");
        fill(custom, R.id.afterWorkTimeTxt, "18:00");
        fill(custom, R.id.startPonitTxt, "软件园");
        fill(custom, R.id.endPonitTxt, "火车站");
        custom.findViewById(R.id.submmitBtn).performClick();
        waitForToast("申请已提交，请等待审核");
        assertTrue(custom.isFinishing());
    }

    /**
     * Each missing field is reported before the phone number is validated. The short "1361234"
     * passes the emptiness check and is rejected only once every other field is filled. A valid
     * phone while offline reaches the request and gets the network-error toast.
     */
    @Test
    public void customLineChecksEachFieldAndThePhone() {
        CustomLineActivity custom = Robolectric.buildActivity(CustomLineActivity.class).setup().get();
        // Columns: the field to fill, its value, the toast expected on the next submit, and the
        // field that should be animated because it is the next one at fault.
        Object[][] steps = {
                {R.id.telePhoneTxt, "1361234", "请输入上班时间", R.id.goWorkTimeTxt},
                {R.id.goWorkTimeTxt, "08:00", "请输入下班时间", R.id.afterWorkTimeTxt},
                {R.id.afterWorkTimeTxt, "18:00", "请输入起点", R.id.startPonitTxt},
                {R.id.startPonitTxt, "软件园", "请输入终点", R.id.endPonitTxt},
                {R.id.endPonitTxt, "火车站", "手机号码输入不合法", R.id.telePhoneTxt}};
        custom.findViewById(R.id.submmitBtn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        for (Object[] step : steps) {
            fill(custom, (int) step[0], (String) step[1]);
            // Clearing the animation first means the non-null getAnimation check can only pass if
            // this submit started a new animation on that field.
            custom.findViewById((int) step[3]).clearAnimation();
            custom.findViewById(R.id.submmitBtn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            assertNotNull(custom.findViewById((int) step[3]).getAnimation());
        }
        fill(custom, R.id.telePhoneTxt, "13612345678");
        goOffline();
        custom.findViewById(R.id.submmitBtn).performClick();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
