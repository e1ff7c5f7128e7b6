/*
 * Feeds a ViewPager2 from a list of ready-made fragments set by the caller, and reports zero pages
 * until a list is given.
 */
package com.velrobex.watch.common.basic;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList;

    public FragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public FragmentAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A position beyond the list yields an empty placeholder fragment instead of an exception.
        if(fragmentList!=null&&fragmentList.size()>position) {
            return fragmentList.get(position);
        }
        return new Fragment();
    }

    @Override
    public int getItemCount() {
        // The page count follows the stored list's current size.
        return fragmentList == null?0:fragmentList.size();
    }


}
