/*
 * Builds five fragment pages into a ViewPager2, with a BottomToolBar whose tabs are added in the
 * same order, so a tab's index is its page's index. Swiping is off and every page stays loaded, so
 * only the bar changes pages and each page keeps its state. onActivityResult takes the scan result
 * for HBasicFragment.QRCODE_REQUEST_CODE and routes it by its prefix.
 */
package com.velrobex.watch.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.basic.HBasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.ui.ai.AiPagerUI;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.ui.device.WatchPageUI;
import com.velrobex.watch.ui.discover.DiscoverPagerUI;
import com.velrobex.watch.ui.home.HomePagerUI;
import com.velrobex.watch.ui.mine.MinePagerUI;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.BottomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen (route /ui/homeactivity): the home, discover, device, mine and AI pages under
 * the bottom bar. A QR code scanned from a page's scan menu is taken here: a web address opens
 * in the app's web page, any other text is shown.
 */
public class HomeActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ViewPager2 pager = findViewById(R.id.home_pager);
        BottomToolBar bar = findViewById(R.id.home_bottom_bar);
        List<Fragment> pages = new ArrayList<>();
        pages.add(new HomePagerUI());
        pages.add(new DiscoverPagerUI());
        pages.add(new WatchPageUI());
        pages.add(new MinePagerUI());
        pages.add(new AiPagerUI());
        FragmentAdapter adapter = new FragmentAdapter(this);
        adapter.setFragmentList(pages);
        // Pages change only through the bottom bar.
        pager.setUserInputEnabled(false);
        // A limit equal to the page count keeps every page's fragment alive once it has been
        // created.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(adapter);
        // home_tabs must hold at least five labels, as they are read by index below.
        String[] labels = getResources().getStringArray(R.array.home_tabs);
        int[] selected = {R.drawable.tab_home_sel, R.drawable.tab_discover_sel, R.drawable.tab_device_sel,
                R.drawable.tab_mine_sel, R.drawable.tab_ai_sel};
        int[] normal = {R.drawable.tab_home, R.drawable.tab_discover, R.drawable.tab_device,
                R.drawable.tab_mine, R.drawable.tab_ai};
        // Index i ties a label, both icons and a page together, so the arrays must keep the order
        // of pages.
        for (int i = 0; i < pages.size(); i++) {
            bar.addItemTabView(selected[i], normal[i], labels[i]);
        }
        // The tab id is used as the page index; false switches pages without a scroll animation.
        bar.setOnTabSelectedListener((tabId, lastPosition) -> pager.setCurrentItem(tabId, false));
        // Marks the first tab, which matches the page the pager starts on.
        bar.setSelectItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, cancelled scans and missing data are all ignored.
        if (requestCode != HBasicFragment.QRCODE_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra(ScanKitActivity.RESULT);
        if (code == null) {
            return;
        }
        if (code.startsWith("http://") || code.startsWith("https://")) {
            FRouter.build(UIAPP.AIR_WEB).withString("url", code).navigation();
        } else {
            FToast.showText(this, code);
        }
    }
}
