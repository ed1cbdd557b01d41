/*
 * Covers the smaller screens, the service's self-registration, and the access library directly:
 * the HTTP methods, the JSON parser and the MapUtil conversions. A local HttpServer echoes each
 * request back, and send() drives DataAccess with a raw request map. That shows what the library
 * puts on the wire without involving any screen.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.dralalix.osd.marketaccess.access.Access;
import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.dralalix.osd.marketaccess.access.parser.JSONEntityParser;
import com.dralalix.osd.marketaccess.utils.MapUtil;
import com.sun.net.httpserver.HttpServer;
import com.sv.travel.activity.BaseActivity;
import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.SplashScreenActivity;
import com.sv.travel.activity.busline.BusDetailsActivity;
import com.sv.travel.activity.busline.BusHomeActivity;
import com.sv.travel.adapter.ViewPageAdapter;
import com.sv.travel.fragment.BaseFragment;
import com.sv.travel.service.MyService;
import com.sv.travel.tools.DateUtil;
import com.sv.travel.tools.DeviceOperation;
import com.sv.travel.view.ReviewDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The remaining screens, the service and the library calls that the code offers.
 */
public class LibraryTest extends AppTest {

    @Test
    public void busDetailsClosesOnBackAndOnCancel() {
        // A fresh screen is built per button, because the first click finishes its screen.
        for (int button : new int[] {R.id.btn_left, R.id.cancelBtn}) {
            BusDetailsActivity details = Robolectric.buildActivity(BusDetailsActivity.class).setup().get();
            assertEquals("乘车详情", text(details, R.id.txt_title));
            details.findViewById(button).performClick();
            assertTrue(details.isFinishing());
        }
    }

    /**
     * The service intent the splash screen starts is replayed into buildService. MyService
     * registers itself in onCreate and clears the instance on destroy. The splash is destroyed
     * last so its teardown runs after the service check.
     */
    @Test
    public void splashStartsTheServiceThatThenReportsItself() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create();
        assertSame(service.get(), MyService.getInstance());
        service.destroy();
        assertNull(MyService.getInstance());
        splash.destroy();
    }

    /**
     * GET, and POST with the request map's JSON as a named form field or as the raw body, against a
     * server that answers with what it received.
     */
    @Test
    public void httpAccessSendsGetAndBothKindsOfPost() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress. The handler
        // echoes the method, the Content-Type and the full body as JSON.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            JSONObject answer = new JSONObject();
            try {
                answer.put("method", exchange.getRequestMethod());
                // String.valueOf turns a missing header into "null", because JSONObject.put with a
                // null value would drop the key.
                answer.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
                // The "\\A" delimiter makes next() return the whole body in one token. An empty
                // body has no token, hence the hasNext check.
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                answer.put("body", body.hasNext() ? body.next() : "");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
            Map<String, Object> payload = Collections.singletonMap("name", (Object) "益行");
            Map<String, Object> get = send(url, NetAccess.Method.GET, null, null);
            Map<String, Object> form = send(url, NetAccess.Method.POST, "data", payload);
            Map<String, Object> json = send(url, NetAccess.Method.POST, null, payload);
            assertEquals("GET", get.get("method"));
            // With a parameter name, the map's JSON is sent URL-encoded as the value of that form
            // field. The body arrives with a trailing CRLF, which the assertions include.
            assertEquals("data={\"name\":\"益行\"}\r\n", URLDecoder.decode((String) form.get("body"), "UTF-8"));
            assertTrue(((String) form.get("type")).startsWith("application/x-www-form-urlencoded"));
            assertEquals("{\"name\":\"益行\"}\r\n", json.get("body"));
            assertEquals("application/json", json.get("type"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            echo.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> send(String url, NetAccess.Method method, String name, Object body) throws Exception {
        List<Object> replies = new ArrayList<>();
        Map<String, Object> request = new HashMap<>();
        request.put(Access.URL, url);
        request.put(NetAccess.METHOD, method);
        request.put(Access.PARAM__NAME, name);
        request.put(Access.PARAM_BODY, body);
        DataAccess access = DataAccess.getInstance();
        access.setRequsetMap(request);
        access.setOnAccessListener(new DataAccess.OnAccessListener() {
            @Override
            public void onStart(Map<String, Object> requetMap) {
            }

            @Override
            public void onFinish(Object response) {
                replies.add(response);
            }

            @Override
            public void onError(Exception e) {
                replies.add(e);
            }
        });
        access.start();
        waitFor(() -> !replies.isEmpty());
        return (Map<String, Object>) replies.get(0);
    }

    @Test
    public void deviceOperationReadsTheTelephony() {
        // DeviceOperation reads through its static tm field, so the shadowed TelephonyManager is
        // assigned directly before the getters are called.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("中国移动");
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        DeviceOperation.tm = telephony;
        assertEquals("中国移动", DeviceOperation.getNetWorkOperatorName());
        assertEquals("46000", DeviceOperation.getSimOperator());
        assertEquals(TelephonyManager.CALL_STATE_RINGING, DeviceOperation.getCallState());
    }

    @Test
    public void dialogsShowTheirLayouts() {
        Dialog twoButtons = ReviewDialog.getTwoBtnDialog(RuntimeEnvironment.getApplication(), "提示", "确定退出吗？");
        twoButtons.show();
        assertSame(twoButtons, ShadowDialog.getLatestDialog());
        assertNotNull(findText(twoButtons.getWindow().getDecorView(), "确定"));
        assertNotNull(findText(twoButtons.getWindow().getDecorView(), "提示"));
        assertNotNull(findText(twoButtons.getWindow().getDecorView(), "确定退出吗？"));

        // The loading dialog is shown through three owners: a BaseActivity, HomeActivity, and the
        // first fragment of HomeActivity's ViewPager adapter. Each must show the given text and
        // dismiss the same dialog it showed.
        BaseActivity activity = Robolectric.buildActivity(BusHomeActivity.class).setup().get();
        HomeActivity fragmentActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BaseFragment fragment = (BaseFragment) ((ViewPageAdapter) ((ViewPager) fragmentActivity
                .findViewById(R.id.viewpage)).getAdapter()).getItem(0);
        Runnable[] shows = {() -> activity.showLoadingDialog("加载中"),
                () -> fragmentActivity.showLoadingDialog("加载中"), () -> fragment.showLoadingDialog("加载中")};
        Runnable[] dismissals = {activity::dismissLoadingDialog, fragmentActivity::dismissLoadingDialog,
                fragment::dismissLoadingDialog};
        for (int i = 0; i < shows.length; i++) {
            shows[i].run();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertEquals("加载中", text(loading.getWindow().getDecorView(), R.id.loading_dialog_tv));
            dismissals[i].run();
            assertFalse(loading.isShowing());
        }
    }

    /**
     * A JSON array of objects becomes a list of maps with numbers kept as Integer. An array of
     * non-objects or text that is not JSON yields an empty JSONObject instead of an exception.
     */
    @Test
    public void jsonParserFallsBackToAListOrAnEmptyObject() throws Exception {
        JSONEntityParser parser = new JSONEntityParser();
        Object list = parser.byteArray2Response("[{\"t_id\":1}]".getBytes("UTF-8"));
        assertEquals(1, ((List<Map<String, Object>>) list).get(0).get("t_id"));
        for (String text : new String[] {"[1,2]", "not json"}) {
            Object fallback = parser.byteArray2Response(text.getBytes("UTF-8"));
            assertEquals(0, ((JSONObject) fallback).length());
        }
    }

    /**
     * Numeric strings are parsed and an Integer widens to long. Unparsable text gives 0 and a
     * missing key gives "". get with Integer.class returns null for the String "12", so it does
     * not convert.
     */
    @Test
    public void mapUtilConvertsWhatTheServerSends() {
        Map<String, Object> map = new HashMap<>();
        map.put("int", "12");
        map.put("long", 7);
        map.put("double", "2.5");
        map.put("bad", "x");
        assertEquals(12, MapUtil.getInt(map, "int"));
        assertEquals(7L, MapUtil.getLong(map, "long"));
        assertEquals(2.5, MapUtil.getDouble(map, "double"), 0);
        assertEquals(0, MapUtil.getInt(map, "bad"));
        assertEquals("", MapUtil.getString(map, "missing"));
        assertNull(MapUtil.get(Integer.class, map, "int"));
    }

    @Test
    public void dateUtilGivesMinusOneForTextItCannotParse() {
        // Empty input cannot match the pattern, so the result is -1 rather than an exception.
        assertEquals(-1, DateUtil.StringToLong("", "yyyy-MM-dd HH:mm:ss"));
    }
}
