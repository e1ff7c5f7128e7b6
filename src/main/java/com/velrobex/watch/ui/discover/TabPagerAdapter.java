/*
 * Serves the fragments from the list it is given, in list order, and limits the tab count by the
 * number of titles once they are set.
 */
package com.velrobex.watch.ui.discover;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The discover page's tabs: one fragment a tab, titled from setTitles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // With 3 fragments and 2 titles there are 2 tabs; before setTitles is called, every
        // fragment is a tab.
        return titles == null ? fragments.size() : Math.min(fragments.size(), titles.length);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null until setTitles is called.
        return titles == null ? null : titles[position];
    }
}
