/*
 * Shows step history by day: a pull-to-refresh list of days fetched page by page from NineSDK,
 * with an hourly chart above it for the selected day. initUI must run first, since it creates the
 * adapter and the shared DataReqParams that the refresh listener, the load-more listener and both
 * callbacks read. onLoadData then starts the first request. Each list reply reaches onSuccess or
 * onFailed, which fill or extend the adapter and advance the page counter kept in dataParams. A
 * second request then fetches the hours of the chosen day, and showHourSteps in the base class
 * draws them.
 */
package com.velrobex.watch.ui.step.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 日显示的布局界面
 */
public class DayStepView extends StepViewUI implements OnRequestCallBack<List<DataDayValue>> {
    //每日显示适配器
    private StepDayAdater stepDayAdater;
    /**
     * Shared request state: page is the next page to fetch, and effdate is the day whose hours
     * were last requested. It is created in initUI, so it is null until then.
     */
    private DataReqParams dataParams;


    /**
     * Serves both the user's pull gesture and the direct call from onLoadData. It dereferences the
     * adapter and dataParams, so initUI must have run.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //用户下拉刷新时请求数据
            boolean isLoading = stepDayAdater.getLoadMoreModule().isLoading();
            // Refresh and load-more share the page counter in dataParams, and onSuccess reads it
            // only when the reply arrives. Resetting it to 1 now would make the pending load-more
            // reply be handled as a first page, so the refresh is cancelled instead.
            if (isLoading) {
                setRefreshing(false);
                return;
            }
            dataParams.setPage(1);
            onGetListData();
        }
    };
    /**
     * The adapter shows this view while its list is empty.
     */
    private View emptyView;

    public DayStepView(Context context) {
        super(context);
    }

    public DayStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called once before onLoadData or any user interaction, because the listeners and
     * callbacks use the adapter and params created here.
     */
    public void initUI() {
        //进行空布局操作
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView textt = emptyView.findViewById(R.id.empty_tv);
        textt.setText(R.string.no_data_text);

        //设置列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        stepDayAdater = new StepDayAdater(getContext());

        dataParams = new DataReqParams();
        //第一次进行数据查询的时候
        dataParams.setMeasuretype(0);
        dataParams.setPage(1);

        stepDayAdater.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page too short to fill the screen does not trigger an automatic
        // load-more.
        stepDayAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        stepDayAdater.setEmptyView(emptyView);

        setAdapter(stepDayAdater);

        // Listeners are attached only after the adapter exists, because they capture it and call
        // into it.
        onEvents();
    }

    private void onEvents() {
        setOnRefreshListener(refreshListener);
        stepDayAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //点中选项不可再进行点击
                boolean has = stepDayAdater.isCheck(position);
                // setCheck(position) toggles, so a second tap on the selected row would clear its
                // mark while the chart still shows that day; such taps are ignored.
                if (has) {
                    return;
                }
                stepDayAdater.setCheck(position);
                // The tapped day's hours are requested, and the chart redraws only when they
                // arrive.
                DataDayValue day = stepDayAdater.getItem(position);
                getHourDes(dataParams, day);
            }
        });
        stepDayAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //到达底部加载更多数据
                onGetListData();
            }
        });
    }

    /**
     * Marks row 0 before the data arrives, so the first day is highlighted once the list binds.
     * setRefreshing(true) only shows the spinner and does not fire the listener, so the listener
     * is invoked directly to start the page-1 request.
     */
    public void onLoadData() {
        stepDayAdater.setCheck(0, true);
        setRefreshing(true);
        refreshListener.onRefresh();
    }

    private void onGetListData() {
        // Refresh and load-more both go through here. The page fetched is whatever dataParams
        // holds at call time, and the reply goes to this view's onSuccess or onFailed.
        NineSDK.data().getHistoryDays(dataParams.getMeasuretype(), dataParams.getPage(), this);
    }

    /**
     * Stores the day's raw getDays value as effdate in the shared params, then requests that day's
     * hours. The chart gets a copy whose days field holds the formatted date, so the list item
     * keeps its raw value. This matters because convert formats getDays on every bind. A formatted
     * string with dots fails the digit check there and would show the current date instead.
     */
    private void getHourDes(DataReqParams dataParams, DataDayValue stepDay) {
        String effdate = stepDay.getDays();
        dataParams.setEffdate(effdate);
        String date = stepDayAdater.formatTimeDate(effdate);
        DataDayValue dayValue = new DataDayValue();
        dayValue.setDays(date);
        dayValue.setCount(stepDay.getCount());
        dayValue.setHourItems(stepDay.getHourItems());
        dayValue.setWk(stepDay.getWk());
        dayValue.setType(stepDay.getType());
        // The copy first carries the day's existing hour items, which are replaced only on
        // success. On failure nothing is drawn, so the chart keeps its previous content.
        NineSDK.data().getHistoryHours(dataParams.getEffdate(), dataParams.getMeasuretype(), new OnRequestCallBack<List<HourItem>>() {
            @Override
            public void onSuccess(List<HourItem> res) {
                dayValue.setHourItems(res);
                showHourSteps(dayValue);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(getContext(), e.getMessage());
            }
        });

    }

    @Override
    public void onSuccess(List<DataDayValue> res) {
        // page is the page just requested, since it is advanced only after a reply is handled.
        // Example: a first reply at page 1 with seven days fills the list, selects row 0, requests
        // that day's hours and sets page to 2. The next load-more fetches page 2, and an empty
        // reply there ends loading with page left at 2.
        setRefreshing(false);
        int page = dataParams.getPage();
        stepDayAdater.getLoadMoreModule().loadMoreComplete();
        //已经加载到最后一页将不会再获取数据信息
        if (page > 1 && res != null && res.size() == 0) {
            dataParams.setPage(page);
            stepDayAdater.getLoadMoreModule().loadMoreEnd();
            return;
        }
        //设置数据信息并默认选中第一个
        if (page == 1 && res != null && res.size() > 0) {
            getHourDes(dataParams, res.get(0));
            stepDayAdater.setList(res);
            // Selection is reset to row 0 after setList, because the selection map is keyed by
            // position and would otherwise point at rows of the old list.
            stepDayAdater.setCheck(0, true);
            dataParams.setPage(page + 1);
            return;
        }
        //分页信息
        if (page > 1 && res != null && res.size() > 0) {
            stepDayAdater.addData(res);
            dataParams.setPage(page + 1);
            return;
        }
        //没有查询到最新数据情况下
        if (page == 1 && (res == null || res.size() == 0)) {
            //创建一条当天的空数据用于显示图表
            DataDayValue dayValue = new DataDayValue();
            // The current time is passed as a string of seconds, the unit formatTimeDate expects,
            // so the chart is labelled with today.
            String date = stepDayAdater.formatTimeDate("" + System.currentTimeMillis() / 1000);
            dayValue.setDays(date);
            showHourSteps(dayValue);
        }
    }

    /**
     * On any failure, whether first page or load-more, the spinner stops and the load-more footer
     * shows its failed state. Loading stays enabled so the user can retry, and the chart falls
     * back to an empty chart for today.
     */
    @Override
    public void onFailed(int code, Throwable e) {
        setRefreshing(false);
        FToast.showWrong(getContext(), e.getMessage());
        stepDayAdater.getLoadMoreModule().loadMoreComplete();
        stepDayAdater.getLoadMoreModule().loadMoreFail();
        stepDayAdater.getLoadMoreModule().setEnableLoadMore(true);

        DataDayValue dayValue = new DataDayValue();
        String date = stepDayAdater.formatTimeDate("" + System.currentTimeMillis() / 1000);
        dayValue.setDays(date);
        showHourSteps(dayValue);
    }

    //日期选择显示适配器
    public static class StepDayAdater extends BaseQuickAdapter<DataDayValue, BaseViewHolder> implements LoadMoreModule {
        //选中颜色
        private int CHECK_COLOR;
        //未选中颜色
        private int UNCHECK_COLOR;
        /**
         * Weekday labels from week_texts, indexed in convert by getWk() minus one.
         */
        private String[] weeks;
        private String formatStep;
        /**
         * Selected state keyed by adapter position. Every setCheck clears it first, so it holds at
         * most one entry.
         */
        private Map<Integer, Boolean> seletMap = new HashMap<>();
        private Locale locale;
        /**
         * Rebuilt on every formatTimeDate call for the current language, so the pattern set in the
         * constructor is only a starting value.
         */
        private SimpleDateFormat dateFormat;
        //时间格式
        private final String zh_yy_format = "yyyy.MM.dd";
        private final String en_yy_format = "MMM dd, yyyy";
        private final String zh_mm_format = "MM月dd日";
        private final String en_mm_format = "MMM,dd";
        //多语言
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";

        /**
         * Colours, labels and the locale are read once here. The locale read now is used for every
         * later date format.
         */
        public StepDayAdater(Context context) {
            super(R.layout.step_item_layout);
            weeks = context.getResources().getStringArray(R.array.week_texts);
            CHECK_COLOR = context.getResources().getColor(R.color.chart_item_check_bg);
            UNCHECK_COLOR = 0;
            formatStep = context.getResources().getString(R.string.tv_step_f);
            //设置语言和时间格式
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }

        /**
         * Runs after the base binding, which fills the row through convert, so the selected mark,
         * text size and dot prefix go on top of freshly set text. Fixed rows, such as the empty
         * view or the load-more footer, are skipped.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (!isFixedViewType(holder.getItemViewType())) {
                //如果已经选中了就把颜色设置成选中的颜色，否则默认是透明的
                boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
                View bgView = holder.findView(R.id.item_layout);
                MediumBoldTextView textTv1 = holder.findView(R.id.text1);
                bgView.setBackgroundColor(has ? CHECK_COLOR : UNCHECK_COLOR);
                textTv1.setMediumbold_size(has ? 1.5f : 0.8f);
                //根据是否选中设置标记
                String text = textTv1.getText().toString();
                //前面添加了个小标点符号
                text = has ? "· " + text : text;
                textTv1.setText(text);
            }
        }

        /**
         * Fills one day row: the weekday label from getWk (1 selects weeks[0]), the formatted
         * date, and the step count. The count is cast to int and placed into the tv_step_f
         * pattern, so 5432.7 shows as 5432.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, DataDayValue item) {
            TextView textTv1 = holder.findView(R.id.text1);
            TextView textTv2 = holder.findView(R.id.text2);
            TextView textTv3 = holder.findView(R.id.text3);
            textTv1.setVisibility(View.VISIBLE);
            textTv2.setVisibility(View.VISIBLE);
            textTv3.setVisibility(View.VISIBLE);
            textTv1.setText(weeks[item.getWk() - 1]);
            textTv2.setText(formatTimeDate(item.getDays()));
            textTv3.setText(String.format(formatStep, "" + (int) item.getCount()));
        }

        /*
         * 设置选择日数据ID信息
         */
        public void setCheck(int position, boolean isCheck) {
            // Replaces any selection with this position; callers use it to force row 0 selected.
            seletMap.clear();
            seletMap.put(position, isCheck);
            notifyDataSetChanged();
        }

        /*
         * 切换选择日数据ID的选中状态
         */
        public void setCheck(int position) {
            // Flips this position and drops all others. The click handler calls it only for an
            // unselected row, so on that path it always selects.
            Boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            seletMap.clear();
            seletMap.put(position, !has);
            notifyDataSetChanged();
        }

        /*
         * 判断设置日数据ID信息
         */
        public boolean isCheck(int position) {
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            return has;
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /*
         * 求选择时间
         */
        public String formatTimeDate(String strTime) {
            // strTime is seconds since the epoch, written as decimal digits; null or any other
            // character falls back to the current time. The seconds are multiplied by 1000 for
            // Date, so 86400 becomes 86400000 ms. The result is formatted in the adapter's locale,
            // as yyyy.MM.dd for Chinese or MMM dd, yyyy otherwise.
            long time = System.currentTimeMillis() / 1000;
            if (strTime != null && strTime.matches("[0-9]*")) {
                time = Long.parseLong(strTime);
            }
            String format = isZH() ? zh_yy_format : en_yy_format;
            dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.format(new Date(time * 1000));
        }

        //判断语言是否简体中文
        private boolean isZH() {
            boolean has = false;
            // Only the language code is compared, so any Chinese locale, not just Simplified,
            // takes the Chinese pattern.
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                has = true;
            }
            return has;
        }
    }

}
