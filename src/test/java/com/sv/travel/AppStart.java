/*
 * Starts from SplashScreenActivity, waits for it to finish and follows it into HomeActivity. It
 * then waits until the first page has loaded before printing its texts and drawing the window.
 * NATIVE graphics mode makes Robolectric render real pixels, so the PNG shows the laid-out screen.
 */
package com.sv.travel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.SplashScreenActivity;
import com.sv.travel.adapter.ViewPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app as Android would, against the server stand-in, prints
 * what the home screen shows and writes a screenshot of it to target/home.png. The plain test run
 * leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Polls isFinishing, so the splash decides when to move on.
        waitFor(splash::isFinishing);
        HomeActivity home = follow(splash, HomeActivity.class);
        View page = ((ViewPageAdapter) ((ViewPager) home.findViewById(R.id.viewpage)).getAdapter()).getItem(0).getView();
        // The page counts as ready when linearView has three children and the third of them has
        // children of its own.
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.linearView)).getChildCount() == 3
                && ((ViewGroup) ((ViewGroup) page.findViewById(R.id.linearView)).getChildAt(2)).getChildCount() > 0);
        Thread.sleep(1000); // the image loader's downloads
        // One more looper pass, so images that arrived during the sleep are set before the screen
        // is drawn.
        waitFor(() -> true);
        System.out.println("== 益行旅游: home screen ==");
        System.out.println("tabs: " + text(home, R.id.text1) + " | " + text(home, R.id.text2) + " | "
                + text(home, R.id.text3) + " | " + text(home, R.id.text4));
        print(page);
        View decor = home.getWindow().getDecorView();
        // The bitmap is as large as the decor view as setup laid it out.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    /**
     * Walks the tree depth-first, so texts print in layout order. Empty TextViews are skipped, and
     * TextView subclasses such as buttons print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
