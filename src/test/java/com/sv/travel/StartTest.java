package com.sv.travel;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWithFourTabs() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(splash::isFinishing);
        HomeActivity home = follow(splash, HomeActivity.class);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpage)).getAdapter().getCount());
    }
}
