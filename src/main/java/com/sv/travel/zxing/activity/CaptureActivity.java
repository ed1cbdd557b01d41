/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the surface exist, so onResume and surfaceCreated each check the other's state,
 * because either can come first. Each preview frame goes to onPreviewFrame, which decodes it with
 * one QRCodeReader and finishes with the text on the first success.
 */
package com.sv.travel.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sv.travel.R;

import java.io.IOException;

/**
 * Scans a QR code with the camera. The first code found in a preview frame is returned as the
 * "result" extra with RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to decide whether to
     * start the preview now or leave that to surfaceCreated.
     */
    private boolean hasSurface = false;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no argument, Camera.open opens the first back-facing camera.
        camera = Camera.open();
        if (hasSurface) {
            startPreview();
        }
    }

    /**
     * The camera is released as soon as the screen leaves the foreground, so other apps can use it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
        // release.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void startPreview() {
        try {
            // The display has to be set before startPreview. An IOException here is only logged,
            // which leaves the preview off.
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        // camera is null between onPause and the next onResume, so a surface created in that gap
        // waits for onResume.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    /**
     * Frames come in the camera's default NV21 format, whose first width * height bytes are the
     * luminance that the decoder reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read for every frame from the camera's current parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop rectangle covers the whole frame, from 0,0 to width by height, and is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode reports a frame without a readable code by throwing a subclass of
            // ReaderException, which lands in the catch below.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        }
    }
}
