/*
 * Pages between weather, music and AI image pages under a tab strip, and fades in the toolbar
 * background as the weather or AI page scrolls. onViewCreated builds the page list and matching
 * titles, then passes both to a TabPagerAdapter and links the tabs to the ViewPager. Both child
 * pages report their scrolling to this fragment through one of the two onScrollChange overloads,
 * which compute the same alpha.
 */
package com.velrobex.watch.ui.discover;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.music.ui.home.MusicPagerUiKit;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.ai.AiImagePagerUI;
import com.velrobex.watch.widgets.tabLayout.TabLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPagerUI extends BasicFragment implements NestedScrollView.OnScrollChangeListener, View.OnScrollChangeListener {
    private ToolBarLayout toolBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    /**
     * List order is the tab order. Index 1 is the music page, which the channel check below
     * removes.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private WeatherPage weatherPage;
    private AiImagePagerUI aiImagePagerUI;

    @Override
    protected int setContentView() {
        return R.layout.discover_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolBarLayout = view.findViewById(R.id.toolbar_layout);
        tabLayout= view.findViewById(R.id.top_tablayout);
        viewPager=view.findViewById(R.id.tabpager);
        // mutate gives this toolbar its own drawable state, so changing its alpha leaves other
        // views that share the background untouched. It starts fully transparent.
        toolBarLayout.getBackground().mutate().setAlpha(0);
        weatherPage=new WeatherPage();
        weatherPage.setOnScrollChangeListener(this);
        fragments.add(weatherPage);
        fragments.add(new MusicPagerUiKit());
        aiImagePagerUI=new AiImagePagerUI();
        aiImagePagerUI.setOnScrollChangeListener(this);
        fragments.add(aiImagePagerUI);
        String[] titles = getResources().getStringArray(R.array.dis_tab_titles);
        boolean isHuaWei= SystemUtil.isHUAWEIChannel(getContext());
        if(isHuaWei){
            //huawei 删除音乐的显示
            fragments.remove(1);
            titles=new String[]{titles[0]};
        }
        tabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            tabLayout.addTab(tab);
        }
        if(titles.length<2){
            tabLayout.setSelectedTabIndicatorHeight(0);
        }
        // The limit equals the page count, so no page is torn down when it goes off screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        adapter = new TabPagerAdapter(getChildFragmentManager(),0,fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {

    }
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // 透明度值 = 滑动距离 / 总距离 × 255
        int height = toolBarLayout.getBarHeight() + getResources().getDimensionPixelSize(com.velrobex.watch.widgets.R.dimen.toolbar_height);
        float mAlpha = scrollY * 1.0f / height * 255;
        if (mAlpha <= 0) {
            mAlpha = 0;
        } else if (mAlpha >= 255) {
            mAlpha = 255;
        }
        toolBarLayout.getBackground().mutate().setAlpha((int) mAlpha);
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int height = toolBarLayout.getBarHeight() + getResources().getDimensionPixelSize(com.velrobex.watch.widgets.R.dimen.toolbar_height);
        float mAlpha = scrollY * 1.0f / height * 255;
        if (mAlpha <= 0) {
            mAlpha = 0;
        } else if (mAlpha >= 255) {
            mAlpha = 255;
        }
        toolBarLayout.getBackground().mutate().setAlpha((int) mAlpha);
    }
}
