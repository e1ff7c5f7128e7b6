/*
 * Opens home under AppHost and follows two routes to the AI chat. The first is bottom bar button
 * 4, whose page is the fragment tagged f4. The second is button 1, the discover page, whose third
 * top tab holds AiImagePagerUI. Each click is followed by idling the main looper, so fragment
 * transactions and page changes run before views are read. Both web views must have loaded the
 * same chat address with JavaScript on, and the chat page must also allow media to play without a
 * user gesture.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrobex.watch.ui.ai.AiImagePagerUI;
import com.velrobex.watch.widgets.tabLayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** The AI tab of home and discover's AI images tab open the AI chat page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class AiPagesTest {

    @Test
    public void theAiTabsOpenTheAiPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup bar = home.findViewById(R.id.home_bottom_bar);

        bar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are found by the tags f0, f1 and so on, which ViewPager2's fragment adapter gives
        // by item id.
        View ai = home.getSupportFragmentManager().findFragmentByTag("f4").getView();
        assertEquals("AI", ((TextView) ai.findViewById(R.id.toolbar).findViewById(R.id.title_text)).getText().toString());
        WebView chat = ai.findViewById(R.id.webView);
        assertEquals("https://ai-chat.example", shadowOf(chat).getLastLoadedUrl());
        assertTrue(chat.getSettings().getJavaScriptEnabled());
        assertFalse(chat.getSettings().getMediaPlaybackRequiresUserGesture());

        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment discover = home.getSupportFragmentManager().findFragmentByTag("f1");
        TabLayout tabs = discover.getView().findViewById(R.id.top_tablayout);
        assertEquals("AI images", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = discover.getView().findViewById(R.id.tabpager);
        assertEquals(2, pages.getCurrentItem());
        // The test reads the view of the fragment that getItem(2) returns, so it relies on that
        // call returning the page already attached.
        Fragment images = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2);
        assertTrue(images instanceof AiImagePagerUI);
        WebView imagesWeb = images.getView().findViewById(R.id.ai_web);
        assertEquals("https://ai-chat.example", shadowOf(imagesWeb).getLastLoadedUrl());
        assertTrue(imagesWeb.getSettings().getJavaScriptEnabled());
    }
}
