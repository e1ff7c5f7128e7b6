/*
 * Backs a ViewPager2 with a caller-supplied list of fragments, with the page count following the
 * list size. A missing list gives zero pages, and a position past the end yields a new empty
 * Fragment instead of failing.
 */
package com.velrobex.watch.music.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MusicPageAdapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList;
    public MusicPageAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public MusicPageAdapter(@NonNull Fragment fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Only stores the reference; getItemCount and createFragment read the list each time they are
     * called.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if(fragmentList!=null && fragmentList.size()>position)
            return fragmentList.get(position);
        else
            return new Fragment();
    }

    @Override
    public int getItemCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
