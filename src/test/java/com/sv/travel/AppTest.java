/*
 * Base class for the app tests. startServer points NetConfig at a TravelServer on a free port, and
 * settle drains requests and closes the database after each test. The static helpers run the main
 * looper, read and tap views, follow started activities and call the server directly. waitFor is
 * where time passes: it idles the main looper, where replies are delivered, until a condition
 * holds or 15 seconds pass.
 */
package com.sv.travel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.dralalix.osd.marketaccess.access.parser.JSONEntityParser;
import com.sv.travel.bean.UserBean;
import com.sv.travel.data.SQLiteDBHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import travelserver.TravelServer;

/**
 * Runs the app under Robolectric against the server stand-in, started once per test run on a free
 * port of 127.0.0.1 before NetConfig is first read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set once per JVM, so later test classes reuse the same server. If
        // travel.port is already set, no server is started here and the tests use that port.
        if (System.getProperty("travel.port") == null) {
            // Port 0 lets the system pick a free port, which is read back through port().
            TravelServer server = new TravelServer(0, TravelServer.CATALOG);
            System.setProperty("travel.host", "127.0.0.1");
            System.setProperty("travel.port", String.valueOf(server.port()));
        }
    }

    /**
     * DataAccess is a process-wide queue, so a request still in flight would hold up the next
     * test's requests; the helper's database also outlives the test's application.
     */
    @After
    public void settle() {
        waitForRequests();
        SQLiteDBHelper.getInstance().close();
    }

    public static void waitForRequests() {
        // Reads DataAccess's private static mIsLoading by reflection; the cast expects a Boolean.
        waitFor(() -> !(Boolean) ReflectionHelpers.getStaticField(DataAccess.class, "mIsLoading"));
    }

    /**
     * From here on every request fails as it does with no network, where AndroidHttpAccess posts
     * null; the next test's application sets AndroidHttpAccess again.
     */
    public static void goOffline() {
        DataAccess.getInstance().initAccess(new NoNetwork());
    }

    public static class NoNetwork extends NetAccess {
        @Override
        public void execute() {
            // Does no network work and hands null straight to postResult.
            postResult(null);
        }
    }

    /**
     * Runs the main looper, where replies and callbacks arrive, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s deadline; passing it fails the test with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the main looper's clock by 20 ms and runs the tasks due in that time, then
            // checks the condition. The real 20 ms sleep below lets background threads, such as
            // requests and image loads, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A request straight to the server stand-in, parsed as the app parses replies.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // "\\A" matches only at the start of the input, so next() returns the whole body in
            // one piece.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Uses the app's own parser. The cast assumes the body is a JSON object.
            return (Map<String, Object>) new JSONEntityParser().byteArray2Response(body.getBytes("UTF-8"));
        }
    }

    /**
     * Registers a new passenger on the server stand-in and stores it as a login does; returns its
     * user id.
     */
    public static int loginNewPassenger() throws Exception {
        // nanoTime gives a fresh account on every call.
        String account = "p" + System.nanoTime();
        Map<String, Object> user = new HashMap<>();
        user.put("u_lname", account);
        user.put("u_pwd", "pw");
        user.put("u_name", "张乘客");
        user.put("u_phone", "13600000000");
        user.put("um_RoleId", 2);
        get(NetConfig.getRegisterUrl(user));
        return loginOnServer(account, "pw");
    }

    /**
     * Logs in on the server stand-in and stores the user as a login does; returns its user id.
     */
    @SuppressWarnings("unchecked")
    public static int loginOnServer(String account, String password) throws Exception {
        List<Map<String, Object>> data = (List<Map<String, Object>>) get(NetConfig.getLoginUrl(account, password)).get("data");
        // Takes the first element of the reply's "data" list; UserBean.parse stores it as a login
        // does before its id is returned.
        return UserBean.parse(data.get(0)).getId();
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop condition checks instanceof before each cast, so a plain View ends the search
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void fill(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Taps the row or item that shows the text, as a finger on that text would.
     */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        // Climbs from the matched text to the first ancestor with a click listener; for example, a
        // label inside a list row climbs to the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Starts the activity that the given activity asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, so each follow pairs with exactly
        // one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Builds the activity with the very intent the app sent, so its extras arrive as they
        // would on a device.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
