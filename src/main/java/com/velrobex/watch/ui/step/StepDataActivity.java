/*
 * Uses the same tab setup as the sleep history screen: three pages in a ViewPager2 through
 * FragmentAdapter, tab texts from data_tab_titles through TabLayoutMediator, and a back action
 * that finishes.
 */
package com.velrobex.watch.ui.step;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.tabLayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Step history (/ui/StepDataActivity): day, week and month tabs.
 */
public class StepDataActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_step_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.data_chart_step));
        setOnLeftClickListener(v -> finish());
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // The page order here must match the title order in data_tab_titles. That array is shared
        // with the sleep history screen and needs at least three entries.
        fragments.add(new StepDayUiKit());
        fragments.add(new StepWeekUiKit());
        fragments.add(new StepMonthUiKit());
        FragmentAdapter adapter = new FragmentAdapter(this);
        adapter.setFragmentList(fragments);
        viewPager.setAdapter(adapter);
        String[] titles = getResources().getStringArray(R.array.data_tab_titles);
        // attach fills the tabs from the adapter now and keeps the tab selection and page
        // selection in step.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])).attach();
    }
}
