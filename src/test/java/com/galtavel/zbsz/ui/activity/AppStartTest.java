/*
 * Drives the app's start against the in-process server. The splash gets 1.5 s of looper time, and
 * the activity it starts is rebuilt as HomeActivity. Once the first waterfall page has rows, the
 * test prints the title, tab labels and rows, then writes a PNG of the screen.
 */
package com.galtavel.zbsz.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtavel.zbsz.R;
import com.galtavel.zbsz.TestServer;
import com.galtavel.zbsz.ui.fragment.WaterFallFragment;
import com.mobile.api.network.model.ShareInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The README's start: the app as it runs here, from the splash to the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void splashHandsOverToTheHomeScreen() throws Exception {
        TestServer.start();
        HuaweiSplashActivity splash = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        // Advances the main looper clock by 1500 ms, which must cover the splash's delay before it
        // starts the next activity.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        WaterFallFragment first = (WaterFallFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewPager.class.hashCode() + ":0");
        ListView list = (ListView) first.getDataView();
        // Header views count in the adapter, so a count above the header count means at least one
        // data row has arrived.
        TestServer.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());

        StringBuilder shown = new StringBuilder("title: ")
                .append(((TextView) home.findViewById(R.id.tv_title)).getText()).append("\ntabs:");
        // Child 0 of the indicator holds the tab views, as MenuPageIndicator also assumes.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        // Starts after the headers, so getItem returns only ShareInfo rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            ShareInfo info = (ShareInfo) list.getAdapter().getItem(i);
            shown.append("\nrow: ").append(info.getName()).append("  ￥").append(info.getPrice())
                    .append("  ♥").append(info.getLike());
        }
        System.out.println(shown);
        // The printed text is for reading; only the tab count is asserted.
        assertEquals(4, tabs.getChildCount());

        View screen = home.getWindow().getDecorView();
        // The NATIVE graphics mode lets draw produce real pixels. The PNG path is relative to the
        // working directory, and a missing target folder makes the stream throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
