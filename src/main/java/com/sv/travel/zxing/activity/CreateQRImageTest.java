/*
 * Encodes a text with QRCodeWriter into a 400 by 400 BitMatrix and copies it pixel by pixel into
 * an ARGB bitmap, black for set modules and white elsewhere.
 */
package com.sv.travel.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a text as a QR code.
 */
public class CreateQRImageTest {
    private static final int QR_SIZE = 400;

    /**
     * Returns null for empty text.
     */
    public static Bitmap createQRImage(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Pixels are row-major, so pixel (x, y) goes to index y * 400 + x; for
                    // example, (3, 2) lands at 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
