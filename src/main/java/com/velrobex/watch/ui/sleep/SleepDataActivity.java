/*
 * Puts the day, week and month pages into a ViewPager2 and links them to the tab strip with
 * TabLayoutMediator, which takes each tab's text from data_tab_titles. Acting as the sheet
 * callback, it shows and hides the calendar view and passes a date listener on to it. The
 * calendar's cancel action hides the calendar again.
 */
package com.velrobex.watch.ui.sleep;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.haibin.calendarview.CalendarView;
import com.velrobex.watch.common.basic.FragmentAdapter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.view.OnSleepCaleandarCallBack;
import com.velrobex.watch.ui.sleep.view.SleepCalendarView;
import com.velrobex.watch.widgets.tabLayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep history (/ui/SleepDataActivity): day, week and month tabs; the day tab picks its day on
 * the calendar sheet this screen holds.
 */
public class SleepDataActivity extends ToolBarActivity implements OnSleepCaleandarCallBack {
    private SleepCalendarView calendarView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_sleep_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.sleep_data_title));
        setOnLeftClickListener(v -> finish());
        calendarView = findViewById(R.id.sleep_calendar);
        calendarView.setOnCancelListener(v -> hidSheetView());
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();
        // The tab order comes from this list, so it must match the order of data_tab_titles, and
        // that array needs at least three entries for titles[position].
        fragments.add(new SleepDayPageUI());
        fragments.add(new SleepWeekPageUI());
        fragments.add(new SleepMonthPageUI());
        FragmentAdapter adapter = new FragmentAdapter(this);
        adapter.setFragmentList(fragments);
        viewPager.setAdapter(adapter);
        String[] titles = getResources().getStringArray(R.array.data_tab_titles);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    public int showSheetView() {
        calendarView.setVisibility(View.VISIBLE);
        // Returns the visibility just set: View.VISIBLE here and View.GONE in hidSheetView.
        return calendarView.getVisibility();
    }

    @Override
    public int hidSheetView() {
        calendarView.setVisibility(View.GONE);
        return calendarView.getVisibility();
    }

    @Override
    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        // The listener goes straight to the calendar view, so dates picked there reach whichever
        // page registered it.
        calendarView.setOnCalendarSelectListener(listener);
    }
}
