/*
 * Shows a calendar of water-intake history with a list of the drink records for one day. The
 * calendar runs from 1 Jan 1997 to today, and it has month arrows, a today button and a year
 * picker. Each selection or year change refreshes the header text and turns the arrows on or off
 * by comparing against the range bounds. The host supplies data through setDataList (records),
 * showMidCurrData (target line) and addProgress (percent marks on days). Selections are passed on
 * to an OnCalendarListener. dateToUnixTime and unixTimeToDate convert between 1-based calendar
 * fields and seconds in the default time zone.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.water.WaterDay;
import com.bralelio.net.model.water.WaterMItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AchieView extends LinearLayout implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    private ImageView currDayImg;
    private TextView monthTopText;
    private CalendarView calendarView;
    private TextView seleDateText;
    private ImageView prevMonth;
    private ImageView nextMonth;

    private TextView targetText;
    private RecyclerView listView;

    private String[] weeks;

    private String target_format;

    /**
     * The _zh patterns are chosen when the resource locale's language equals simplified Chinese's
     * language; otherwise the _en patterns are used with Locale.ENGLISH.
     */
    private String YYMM_zh = "yyyy年MM月";
    private String YYMM_en = "MMM, yyyy";
    private String YYMM_MID_en = "MMM dd, yyyy";
    private String YYMM_MID_zh = "yyyy年MM月dd日";
    private WaterAdapter adapter;
    private OnCalendarListener calendarListener;

    public AchieView(Context context) {
        super(context);
        initView(context);
    }

    public AchieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AchieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.achie_view, this);
        currDayImg = findViewById(R.id.currDay_img);
        monthTopText = findViewById(R.id.date_month_text);
        prevMonth = findViewById(R.id.prev_month);
        nextMonth = findViewById(R.id.next_month);
        calendarView = findViewById(R.id.calendarview);
        seleDateText = findViewById(R.id.sel_date_text);
        targetText = findViewById(R.id.target_text);
        listView = findViewById(R.id.listview);
        // Indexed by calendar.getWeek() in showMidDate, so the array needs an entry for every week
        // value the calendar reports.
        weeks = getResources().getStringArray(R.array.water_weeks);
        target_format = getResources().getString(R.string.water_item_target);

        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setYearViewScrollable(true);
        calendarView.setLastMonthViewSelectDay();

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        // All four spacings are the same 12dp value, so items are 12dp apart (6dp on each side),
        // with 12dp at both list ends and 12dp at the sides.
        listView.addItemDecoration(new SpaceDecoration((int) getResources().getDimension(R.dimen.hl_dp12), (int) getResources().getDimension(R.dimen.hl_dp12), (int) getResources().getDimension(R.dimen.hl_dp12), (int) getResources().getDimension(R.dimen.hl_dp12)));
        adapter = new WaterAdapter(context);
        listView.setAdapter(adapter);
        // The empty text view is shown by the adapter while its list holds no records.
        adapter.setEmptyView(creatEmptView());
        currDayImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToCurrent(true);
            }
        });
        prevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre(true);
            }
        });
        nextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext(true);
            }
        });
        monthTopText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the month header with the bare year before opening the year picker;
                // onYearChange keeps that text current while the picker is open.
                int year = calendarView.getCurYear();
                monthTopText.setText(String.valueOf(year));
                calendarView.showYearSelectLayout(calendarView.getCurYear());
            }
        });
        initData();

    }

    private void initData() {

        // Today as [year, 1-based month, day] in the default time zone.
        int[] date = unixTimeToDate(System.currentTimeMillis() / 1000);

        // Today is the upper bound, so future days cannot be selected, and onCalendarSelect and
        // onYearChange disable the next arrow at that bound.
        calendarView.setRange(1997, 1, 1, date[0], date[1], date[2]);
        // The header and date line are filled from the initial selection because no select
        // callback has run yet.
        Calendar calendar = calendarView.getSelectedCalendar();
        showTopYYMM(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        showMidDate(calendar.getYear(), calendar.getMonth(), calendar.getDay(), calendar.getWeek());
    }

    private View creatEmptView() {
        TextView empty = new TextView(getContext());
        int dp = getResources().getDimensionPixelSize(R.dimen.hl_dp20);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
        empty.setTextColor(Color.parseColor("#33222222"));
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.not_water_text);
        // Vertical padding is three times the horizontal padding, which gives the empty message a
        // taller block.
        empty.setPadding(dp, dp * 3, dp, dp * 3);
        ViewGroup.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        empty.setLayoutParams(layoutParams);
        return empty;
    }

    private void showTopYYMM(int year, int month, int day) {
        // dateToUnixTime returns seconds, and Date needs milliseconds, hence the ×1000.
        long time = dateToUnixTime(year, month, day) * 1000;
        SimpleDateFormat format = new SimpleDateFormat(YYMM_en, Locale.ENGLISH);
        Locale locale = getResources().getConfiguration().locale;
        // Only the language code is compared, so any Chinese-language locale takes the Chinese
        // pattern, which is built with the default locale.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            format = new SimpleDateFormat(YYMM_zh);
        }
        monthTopText.setText(format.format(new Date(time)));
    }

    private void showMidDate(int year, int month, int day, int week) {
        long time = dateToUnixTime(year, month, day) * 1000;
        SimpleDateFormat format = new SimpleDateFormat(YYMM_MID_en, Locale.ENGLISH);
        Locale locale = getResources().getConfiguration().locale;
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            format = new SimpleDateFormat(YYMM_MID_zh);
        }
        // The weekday name from weeks is appended after two spaces.
        seleDateText.setText(format.format(new Date(time)) + "  " + weeks[week]);
    }

    public void showMidCurrData(long total, int per) {
        // A total of 0 hides the target line entirely.
        targetText.setVisibility(total == 0 ? GONE : VISIBLE);
        // target_format receives the long total and a ready-made percent string, for example per
        // 75 gives "75%".
        targetText.setText(String.format(target_format, total, per + "%"));
    }


    private void upMonthPreOrNext(boolean isPrev, boolean isNext) {
        prevMonth.setEnabled(isPrev);
        nextMonth.setEnabled(isNext);
        prevMonth.setImageResource(isPrev ? R.drawable.ic_prev : R.drawable.ic_un_prev);
        nextMonth.setImageResource(isNext ? R.drawable.ic_next : R.drawable.ic_un_next);

    }

    public void setDataList(List<WaterDay.ListBean> dataList) {
        adapter.setList(dataList);
    }

    /**
     * dateToUnixTime sets only year, month and day on a Calendar taken at the current moment, so
     * the result carries the current clock time, not midnight.
     */
    public long getSelectDate() {
        Calendar calendar = calendarView.getSelectedCalendar();
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        return dateToUnixTime(year, month, day);
    }

    /**
     * Converts the date from getCurYear/getCurMonth/getCurDay into seconds the same way as
     * getSelectDate.
     */
    public long getCurrCalendarDate() {
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();
        return dateToUnixTime(year, month, day);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The outside listener is called before this view updates its own header, arrows and date
        // line.
        if (calendarListener != null) {
            calendarListener.onCalendarSelect(calendar, isClick);
        }
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        showTopYYMM(year, month, day);

        Calendar maxCalendar = calendarView.getMaxRangeCalendar();
        Calendar minCalendar = calendarView.getMinRangeCalendar();
        boolean isPrev = true;
        boolean isNext = true;

        // With the range upper bound at year Y, month M, selecting a day in month M of year Y
        // disables next. Likewise the lower bound 1997/1 means a January 1997 selection disables
        // prev, while February 1997 keeps it on.
        if (year >= maxCalendar.getYear()) {
            if (month >= maxCalendar.getMonth()) {
                isNext = false;
            }
        }
        if (year <= minCalendar.getYear()) {
            if (month <= minCalendar.getMonth()) {
                isPrev = false;
            }
        }
        upMonthPreOrNext(isPrev, isNext);
        showMidDate(year, month, day, calendar.getWeek());
    }

    /**
     * Takes a 1-based month and shifts it to Calendar's 0-based MONTH. The hour, minute, second
     * and millisecond of the current moment are kept.
     */
    public long dateToUnixTime(int year, int month, int day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month - 1);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Inverse of dateToUnixTime: takes seconds and returns [year, 1-based month, day]. For
     * example, 0 gives [1970, 1, 1] in a UTC zone.
     */
    public int[] unixTimeToDate(long unixTime) {
        int[] ints = new int[3];
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(unixTime * 1000);
        ints[0] = calendar.get(java.util.Calendar.YEAR);
        ints[1] = calendar.get(java.util.Calendar.MONTH) + 1;
        ints[2] = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        return ints;
    }

    @Override
    public void onYearChange(int year) {
        // In year view the arrows compare only years: next is off at the upper bound's year and
        // prev is off at 1997.
        monthTopText.setText(String.valueOf(year));
        Calendar maxCalendar = calendarView.getMaxRangeCalendar();
        Calendar minCalendar = calendarView.getMinRangeCalendar();
        boolean isPrev = true;
        boolean isNext = true;

        if (year >= maxCalendar.getYear()) {
            isNext = false;
        }
        if (year <= minCalendar.getYear()) {
            isPrev = false;
        }
        upMonthPreOrNext(isPrev, isNext);
    }

    /**
     * Lets a caller close the year picker first. It returns true only when the picker was open and
     * has now been closed.
     */
    public boolean dismiss() {
        if (calendarView.isYearSelectLayoutVisible()) {
            calendarView.closeYearSelectLayout();
            return true;
        }
        return false;
    }

    /**
     * Item spacing: every item gets withSize on left and right and half of heightSize above and
     * below. The first item's top and the last item's bottom get heightSize, or
     * topSpace/bottomSpace when those are non-zero.
     */
    private class SpaceDecoration extends RecyclerView.ItemDecoration {
        private int heightSize = 0;
        private int withSize = 0;
        private int topSpace;
        private int bottomSpace;

        public SpaceDecoration() {
        }

        public SpaceDecoration(int heightSize, int withSize) {
            this.heightSize = heightSize;
            this.withSize = withSize;
        }

        public SpaceDecoration(int heightSize, int withSize, int topSpace, int bottomSpace) {
            this.heightSize = heightSize;
            this.withSize = withSize;
            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int first = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            outRect.right = withSize;
            outRect.left = withSize;
            // With heightSize 12, two neighbouring items each give 6, so the gap between them is
            // 12, matching the 12 at the list ends.
            outRect.top = heightSize / 2;
            outRect.bottom = heightSize / 2;
            if (first == 0) {
                outRect.top = heightSize;
                if (topSpace != 0) {
                    outRect.top = topSpace;
                }
            }

            // When there is a single item, it is both first and last, so it gets the full top and
            // bottom spacing.
            if (first == last) {
                outRect.bottom = heightSize;
                if (bottomSpace != 0) {
                    outRect.bottom = bottomSpace;
                }
            }
        }
    }

    /**
     * Binds each record to water_item_layout as a "+amount" line and a time line.
     */
    class WaterAdapter extends BaseQuickAdapter<WaterDay.ListBean, BaseViewHolder> {

        /**
         * The pattern puts the AM/PM marker before a 24-hour time; it is formatted in the resource
         * locale.
         */
        private String hourTime = "aa HH:mm";


        private SimpleDateFormat formatHour;
        private String unitMl;

        public WaterAdapter(Context context) {
            super(R.layout.water_item_layout);
            unitMl = context.getResources().getString(R.string.water_ml_unit);
            formatHour = new SimpleDateFormat(hourTime, context.getResources().getConfiguration().locale);
        }

        @Override
        protected void convert(BaseViewHolder helper, WaterDay.ListBean item) {
            // The amount goes into water_ml_unit with a plus sign, for example measurevalue 200
            // gives "+200".
            helper.setText(R.id.ml_text, String.format(unitMl, "+" + item.getMeasurevalue()));
            // measuredate is in seconds and is widened to long milliseconds for Date.
            helper.setText(R.id.time_text, formatHour.format(new Date(item.getMeasuredate() * 1000L)));
        }
    }

    /**
     * Marks days with their completion percent. Old marks are cleared first, so passing null
     * leaves the calendar unmarked.
     */
    public void addProgress(List<WaterMItem> waterMItems) {
        calendarView.clearSchemeDate();
        if (waterMItems != null) {
            Map<String, Calendar> map = new HashMap<>();
            for (WaterMItem item : waterMItems) {
                int[] date = unixTimeToDate(item.getDays());
                int per = item.getCount();
                // Percent is capped at 100 and days at 0 or below get no mark, for example a count
                // of 130 is shown as "100".
                if (per > 100) {
                    per = 100;
                }
                if (per > 0) {
                    Calendar calendar = getSchemeCalendar(date[0], date[1], date[2], 0xFF30B5FF, per + "");
                    // Marks are keyed by calendar.toString(), so a later item that yields the same
                    // key replaces the earlier one.
                    map.put(calendar.toString(), calendar);
                }

            }
            calendarView.setSchemeDate(map);
        }
    }

    /**
     * Builds a day holding the given mark color and the mark text, which addProgress sets to the
     * percent.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    public void setCalendarListener(OnCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public interface OnCalendarListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }


}
