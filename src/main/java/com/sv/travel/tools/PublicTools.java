/*
 * Static helpers that read the application context from MyApplication.getContext: a cache folder
 * path, the screen size, dp-to-px conversion and a shake animation built on that conversion.
 */
package com.sv.travel.tools;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.sv.travel.MyApplication;

import java.io.File;

public class PublicTools {

    /**
     * The image cache folder inside the app's cache dir, created when missing.
     */
    public static String getImageCachePath() {
        File dir = new File(MyApplication.getContext().getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, and the result is ignored, so the
        // path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Screen size in pixels: x is the width, y the height.
     */
    public static Point getDisplayMetrics() {
        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(float dp) {
        float scale = MyApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.5, 10dp is 15.0 +
        // 0.5, cast to 15, and 3dp is 4.5 + 0.5, cast to 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Shakes the view sideways to point at a field that needs input.
     */
    public static void Animshake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, dip2px(10), 0, 0);
        // CycleInterpolator(5) swings the view five times back and forth within the 500 ms, up to
        // 10dp to either side of its place.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        view.startAnimation(shake);
    }
}
