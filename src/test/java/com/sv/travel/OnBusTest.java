/*
 * Tests boarding a bus. A passenger buys a ride, opens the ride screen and gets a QR code whose
 * decoded JSON holds that ride. A driver's ride screen instead starts a scan for a result, and the
 * scanned ride is sent for boarding. passengerWithARide places the order each test starts from.
 * decode reads a bitmap back into text with ZXing, and frameOf renders text as a camera preview
 * frame. The tests check the success toast, the error toasts for no ride, no scan or no network,
 * the per-day limit and the OnBusBean JSON round trip.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sv.travel.activity.busline.OnBusDetailActivity;
import com.sv.travel.activity.busline.UpDownCarActivity;
import com.sv.travel.bean.OnBusBean;
import com.sv.travel.bll.command.detail.DriverScanningCommand;
import com.sv.travel.bll.core.DriverScanningCore;
import com.sv.travel.tools.SharedPreFerencesTools;
import com.sv.travel.zxing.activity.CaptureActivity;
import com.sv.travel.zxing.activity.CreateQRImageTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Boarding: the passenger's QR code and the driver's scan, through the server stand-in.
 */
public class OnBusTest extends AppTest {

    /**
     * A passenger with a paid ride of bus line 1, bought as the app's order does.
     */
    private static int passengerWithARide() throws Exception {
        int user = loginNewPassenger();
        Map<String, Object> order = new HashMap<>();
        order.put("o_tiId", 1);
        order.put("o_uid", user);
        order.put("o_price", 300.0);
        order.put("pb_startStation", "软件园");
        order.put("pb_endStation", "火车站");
        // The stations set here are what passengerSeesTheRideAndItsBoardingCode expects in
        // busLineTxt, and the end date is what it expects in dateTxt.
        order.put("pb_startDate", "2026-12-15 08:00:00");
        order.put("pb_endDate", "2027-01-15 08:00:00");
        get(NetConfig.getBusOrderUrl(order));
        return user;
    }

    /**
     * Copies the ARGB pixels row by row (stride equals width) into an RGBLuminanceSource,
     * binarizes with HybridBinarizer and lets QRCodeReader decode; an image without a readable
     * code makes ZXing throw, which fails the calling test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void passengerSeesTheRideAndItsBoardingCode() throws Exception {
        passengerWithARide();
        OnBusDetailActivity onBus = Robolectric.buildActivity(OnBusDetailActivity.class).setup().get();
        // waitFor is needed because the line text appears only after the ride request answers; it
        // joins start and end station with a hyphen.
        waitFor(() -> text(onBus, R.id.busLineTxt).equals("软件园-火车站"));
        assertEquals("2027-01-15 08:00:00", text(onBus, R.id.dateTxt));
        // On a passenger's screen sureBtn leads to the code screen, not to boarding.
        onBus.findViewById(R.id.sureBtn).performClick();
        UpDownCarActivity code = follow(onBus, UpDownCarActivity.class);
        // The code is read straight from the ImageView's BitmapDrawable, so drawing the code any
        // other way breaks these casts.
        Bitmap image = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Decoding proves the image carries the ride JSON, including the id of the user now logged
        // in.
        OnBusBean ride = OnBusBean.parse(new JSONObject(decode(image)));
        assertEquals("火车站", ride.getPb_endstation());
        assertEquals(SharedPreFerencesTools.getUserId(), ride.getU_userid());
    }

    @Test
    public void confirmingWithoutARideOrANetworkSaysSo() throws Exception {
        // The response's data is a list whose first element is the ride map; it is turned into
        // JSON text and kept for the driver's scan further down.
        String ride = new JSONObject((Map<?, ?>) ((List<?>) get(NetConfig.getOnBus(passengerWithARide())).get("data")).get(0)).toString();
        // A second new passenger owns no ride, so loading ends in the no-ride toast and the button
        // only reports that there is no ride.
        loginNewPassenger();
        OnBusDetailActivity passenger = Robolectric.buildActivity(OnBusDetailActivity.class).setup().get();
        waitForToast("没有已购买的乘车记录");
        passenger.findViewById(R.id.sureBtn).performClick();
        assertEquals("暂无乘车信息", ShadowToast.getTextOfLatestToast());

        // As a driver, the same screen starts a scan for a result at once instead of loading a
        // ride.
        loginOnServer("driver01", "123456");
        OnBusDetailActivity driver = Robolectric.buildActivity(OnBusDetailActivity.class).setup().get();
        Intent scan = shadowOf(driver).getNextStartedActivityForResult().intent;
        // A cancelled scan leaves no ride. reset clears the earlier toast, so the assertion below
        // can only pass on a toast from this click.
        shadowOf(driver).receiveResult(scan, Activity.RESULT_CANCELED, null);
        ShadowToast.reset();
        driver.findViewById(R.id.sureBtn).performClick();
        assertEquals("暂无乘车信息", ShadowToast.getTextOfLatestToast());

        // With a scanned ride but no network, confirming gets as far as the request and fails with
        // the network-error toast.
        shadowOf(driver).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", ride));
        goOffline();
        driver.findViewById(R.id.sureBtn).performClick();
        waitForToast("网络异常，请稍后重试");
    }

    /**
     * The frame the camera would deliver while looking at the code: NV21, whose luminance plane
     * is black where the code is dark.
     */
    private static byte[] frameOf(String text, Camera camera) throws Exception {
        // The code is drawn at exactly the preview size, so each BitMatrix cell maps to one
        // luminance byte.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The UTF-8 hint keeps the Chinese station names intact in the code.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // NV21 holds a full-size Y plane followed by interleaved VU at quarter resolution, hence
        // width*height*3/2 bytes; for example, 640x480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the VU plane adds no colour; only the Y plane is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The Y index is row * width + column; dark modules become 0 and light ones 255.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void driverScansThePassengersCodeAndBoardsThem() throws Exception {
        int passenger = passengerWithARide();
        String ride = new JSONObject((Map<?, ?>) ((List<?>) get(NetConfig.getOnBus(passenger)).get("data")).get(0)).toString();
        loginOnServer("driver01", "123456");
        OnBusDetailActivity onBus = Robolectric.buildActivity(OnBusDetailActivity.class).setup().get();
        // The same intent is used twice: to build the capture screen and to hand its result back
        // to this screen.
        ShadowActivity.IntentForResult scan = shadowOf(onBus).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Robolectric's fake holder does not report a surface by itself, so the test calls each
        // registered surfaceCreated before the camera field is read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The private field is read by reflection, so renaming camera in CaptureActivity breaks
        // this test.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // One frame showing the ride's code must make the capture screen decode it, set RESULT_OK
        // and finish at once.
        shadowOf(camera).invokePreviewCallback(frameOf(ride, camera));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The capture screen's result intent is delivered as this screen's activity result, and
        // the line text is then filled from the scanned ride.
        shadowOf(onBus).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("软件园-火车站", text(onBus, R.id.busLineTxt));
        onBus.findViewById(R.id.sureBtn).performClick();
        waitForToast("上车成功");
    }

    /**
     * Two rides a day on one paid ride; a ride of another user is not found.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void driverScanningTellsBoardedUsedUpAndNotFound() throws Exception {
        int passenger = passengerWithARide();
        Map<String, Object> ride = (Map<String, Object>) ((List<?>) get(NetConfig.getOnBus(passenger)).get("data")).get(0);
        List<String> messages = new ArrayList<>();
        Map<String, Object> scanned = new HashMap<>();
        // The callbacks only record finish messages. getMap hands the command the scanned fields,
        // and the map is changed between runs.
        DriverScanningCore core = new DriverScanningCore() {
            @Override
            public void onFinish(int type, String message) {
                messages.add(message);
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onStart(Map<String, Object> map) {
            }

            @Override
            public Map<String, Object> getMap() {
                return scanned;
            }
        };
        // bs_payId stays the ride's pb_id for every run; only bs_userId changes.
        scanned.put("bs_payId", ride.get("pb_id"));
        // The owner scans three times on one day, then an id that owns no ride. The expected
        // messages are two boardings, then used up, then not found.
        for (int userId : new int[] {passenger, passenger, passenger, passenger + 1000}) {
            scanned.put("bs_userId", userId);
            // expected is fixed before each run, so the wait ends on that run's own message and
            // the runs never overlap.
            int expected = messages.size() + 1;
            new DriverScanningCommand(core).run();
            waitFor(() -> messages.size() == expected);
        }
        assertEquals(Arrays.asList("上车成功", "上车成功", "乘客当天乘车次数使用完，不能上车", "未查询到数据"), messages);
    }

    @Test
    public void rideSurvivesTheRoundTripThroughAQrCode() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("u_lname", "张乘客");
        map.put("u_userid", 5);
        map.put("pb_id", 9);
        map.put("pb_startstation", "北站");
        map.put("pb_endstation", "开发区");
        map.put("pb_enddate", "2027-01-15 08:00:00");
        // parse then toJson gives the text the code must carry unchanged.
        String json = OnBusBean.parse(map).toJson();
        // Equal JSON after encoding and decoding means no field is lost or altered on the way
        // through the image.
        OnBusBean back = OnBusBean.parse(new JSONObject(decode(CreateQRImageTest.createQRImage(json))));
        assertEquals(json, back.toJson());
        assertEquals("张乘客", back.getU_lname());
        // Empty text gives null, not a blank code.
        assertNull(CreateQRImageTest.createQRImage(""));
    }
}
