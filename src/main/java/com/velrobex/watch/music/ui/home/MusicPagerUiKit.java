/*
 * Home screen with three tabbed pages (recommend, top lists, singers) in a ViewPager2, kept in
 * step with a custom tab bar, plus entry points to search and local music. onViewCreated pushes
 * the content below the status bar and the toolbar and builds one tab per string in the tab array.
 * It then binds pager and tabs both ways: a swipe selects the tab, and a tap on a tab scrolls the
 * pager.
 */
package com.velrobex.watch.music.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.adapter.MusicPageAdapter;
import com.velrobex.watch.music.ui.BasicMusicFragment;
import com.velrobex.watch.music.ui.SearchMusicActivity;
import com.velrobex.watch.music.wigets.MusicTab;
import com.velrobex.watch.music.wigets.MusicTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MusicPagerUiKit extends BasicMusicFragment {

    private MusicTabLayout tabLayout;
    private ViewPager2 viewPager;
    private MusicPageAdapter adapter;
    private List<Fragment> fragments;
    private TextView searchTv;
    private ImageView localMusicView;
    private LinearLayout contenLayout;
    public MusicPagerUiKit() {

    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_music_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.musicvp);
        searchTv = view.findViewById(R.id.search_tv);
        localMusicView = view.findViewById(R.id.donw_laod_icon);
        contenLayout = view.findViewById(R.id.conten_layout);
        // The top margin is the status bar height plus the toolbar height, so 24 + 48 gives 72 px
        // and the content starts below both.
        int statusHeight = tabLayout.getStatusBarHeight(getActivity());
        int toolbarHeiht = getResources().getDimensionPixelOffset(R.dimen.toobar_height);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contenLayout.getLayoutParams();
        layoutParams.setMargins(0, statusHeight + toolbarHeiht, 0, 0);
        contenLayout.setLayoutParams(layoutParams);
        String[] tabs = getContext().getResources().getStringArray(R.array.music_tabs);
        // Icons are looked up by tab position, so a string array with more than three entries
        // makes icons[i] throw.
        int[] icons = {R.drawable.ic_recommend, R.drawable.ic_list, R.drawable.ic_artist};
        for (int i = 0; i < tabs.length; i++) {
            MusicTab tabitem = new MusicTab(getActivity());
            tabitem.setIcon(icons[i]);
            tabitem.setText(tabs[i]);
            tabLayout.addTab(tabitem);
        }

        fragments = new ArrayList<>();
        adapter = new MusicPageAdapter(this);
        // Page order must match tab order, because positions pass unchanged between the pager and
        // the tabs.
        Fragment fragment1 = new RecomPageUiKit();
        Fragment fragment2 = new TopPageUiKit();
        Fragment fragment3 = new SingerPageUiKit();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        adapter.setFragmentList(fragments);
        viewPager.setAdapter(adapter);
        // Keeps all three pages alive, so switching tabs does not rebuild a page and reload its
        // data.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setUserInputEnabled(true);
        localMusicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a string, not a class reference, so it is resolved only
                // at launch; if no such activity is declared, startActivity throws
                // ActivityNotFoundException.
                intent.setClassName(getActivity(), "com.velrobex.watch.ui.music.LocalMusicActivity");
                startActivity(intent);

            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentItem(position);
            }
        });
        tabLayout.setOnTabSelectedListener(new MusicTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                viewPager.setCurrentItem(position, true);
            }

        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchUiKit();
            }
        });
        // Asks parent views not to intercept touches, so horizontal swipes reach the pager.
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    private void toSearchUiKit() {
        Intent intent = new Intent(getActivity(), SearchMusicActivity.class);
        startActivity(intent);
    }

}
