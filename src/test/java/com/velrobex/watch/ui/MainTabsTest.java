/*
 * Clicks home's bottom bar buttons in the order 3, 1, 4, 2, 0 and idles the main looper after each
 * click. The pager's current item must equal the clicked index. For every page, the fragment
 * tagged f plus its index must be of the expected class. It must be visible to the user, and its
 * bar button selected, only when it is the clicked one.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.ai.AiPagerUI;
import com.velrobex.watch.ui.device.WatchPageUI;
import com.velrobex.watch.ui.discover.DiscoverPagerUI;
import com.velrobex.watch.ui.home.HomePagerUI;
import com.velrobex.watch.ui.mine.MinePagerUI;
import com.velrobex.watch.widgets.toolbar.BottomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/** Each tab of home's bottom bar shows its page, and only that page is the one in front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class MainTabsTest {

    @Test
    public void eachTabShowsItsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomToolBar bar = home.findViewById(R.id.home_bottom_bar);
        ViewPager2 pager = home.findViewById(R.id.home_pager);
        // Listed in pager order, so index i gives the fragment tagged f plus i and the bar's child
        // i.
        Class<?>[] pages = {HomePagerUI.class, DiscoverPagerUI.class, WatchPageUI.class, MinePagerUI.class, AiPagerUI.class};

        // The order is mixed so switches jump between distant pages and end on page 0. Each round
        // checks all five pages, so a page left visible by an earlier switch fails.
        for (int tab : new int[]{3, 1, 4, 2, 0}) {
            bar.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(tab, pager.getCurrentItem());
            for (int page = 0; page < pages.length; page++) {
                // Every page's fragment must exist on every round; a missing one would throw when
                // its class is read.
                Fragment shown = home.getSupportFragmentManager().findFragmentByTag("f" + page);
                assertEquals(pages[page], shown.getClass());
                assertEquals(page == tab, ((BasicFragment) shown).isVisibleToUser());
                assertEquals(page == tab, bar.getChildAt(page).isSelected());
            }
        }
    }
}
