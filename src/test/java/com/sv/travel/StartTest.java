/*
 * Tests the app's start. The splash screen finishes into HomeActivity with a four-page pager. A
 * first back press on the splash only warns with a toast, and a second closes it. Tapping a tab
 * moves the pager and recolours the tab labels.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWithFourTabs() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The FLAG_ALLOW_BACKUP bit must be 0, meaning app backup is turned off.
        assertEquals(0, splash.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
        waitFor(splash::isFinishing);
        HomeActivity home = follow(splash, HomeActivity.class);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpage)).getAdapter().getCount());
    }

    @Test
    public void backTwiceLeavesTheSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // The second press comes right after the first and must finish the splash.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingATabShowsItsPageAndMarksIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
        int[] tabs = {R.id.linearHomePage, R.id.linearAttractions, R.id.linearRoute, R.id.linearUser};
        int[] labels = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        // The order 3, 1, 2, 0 visits every tab and always moves away from the tab before, so a
        // label that kept its mark would fail.
        for (int tab : new int[] {3, 1, 2, 0}) {
            home.findViewById(tabs[tab]).performClick();
            waitFor(() -> true);
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                int colour = ((TextView) home.findViewById(labels[i])).getCurrentTextColor();
                // Only the selected label has the accent colour; every other label must have the
                // plain one.
                assertEquals(i == tab ? 0xff2fa9ea : 0xff3c3c3c, colour);
            }
        }
    }
}
