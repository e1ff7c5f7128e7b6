/*
 * Shows step history by month: a pull-to-refresh list of months fetched page by page from NineSDK,
 * with a month chart drawn by the base class for the selected month. initUI must run before
 * onLoadData; it builds the adapter and the shared DataReqParams and draws the current month's
 * chart before any data arrives. Replies go to onSuccess, which uses the response's has-more flag
 * to decide whether to advance the page or end loading. Selecting a row relabels its MonthItem and
 * redraws the chart.
 */
package com.velrobex.watch.ui.step.view;

import android.content.Context;
import android.text.TextUtils;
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
import com.velrobex.watch.widgets.utils.DatePickerUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.model.step.MonthStep;
import com.bralelio.net.model.step.item.MonthItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 月显示的布局界面
 */
public class MonthStepView extends StepViewUI implements OnRequestCallBack<MonthStep> {
    //每月显示适配器
    private StepMonthAdater monthAdater;
    /**
     * Only the page field is used here; it holds the next page to request.
     */
    private DataReqParams dataParams;


    /**
     * Resets paging to the first page and requests it. Both the pull gesture and the direct call
     * from onLoadData come through here.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //用户下拉刷新时请求数据
            dataParams.setPage(1);
            onGetListData();
        }
    };
    private View emptyView;

    public MonthStepView(Context context) {
        super(context);
    }

    public MonthStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called once before onLoadData, because the listeners, callbacks and chart code use
     * the adapter and params created here.
     */
    public void initUI() {
        //设置列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        monthAdater = new StepMonthAdater(getContext());
        dataParams = new DataReqParams();

        dataParams.setPage(1);
        monthAdater.getLoadMoreModule().setAutoLoadMore(true);
        monthAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //进行空布局操作
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView textt = emptyView.findViewById(R.id.empty_tv);
        textt.setText(R.string.no_data_text);
        monthAdater.setEmptyView(emptyView);
        setAdapter(monthAdater);

        onEvents();

        // Calendar.MONTH counts from 0, hence the +1, so January gives 1. The chart is drawn for
        // that month, labelled via formatMonth, with the current year before any list data loads.
        Calendar calendar = Calendar.getInstance(); // 获取当前日期
        int monthint = calendar.get(Calendar.MONTH) + 1;
        String month = monthAdater.formatMonth("" + monthint);
        MonthItem monthItem = new MonthItem();
        monthItem.setMonth("" + monthint);
        monthItem.setYear(calendar.get(Calendar.YEAR));
        monthItem.setZemonth(month);
        showMonthSteps(monthItem);
    }

    private void onEvents() {
        setOnRefreshListener(refreshListener);
        monthAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //点中选项不可再进行点击
                boolean has = monthAdater.isCheck(position);
                // setCheck(position) toggles, so tapping the selected row again would unmark it;
                // such taps are ignored.
                if (has) {
                    return;
                }
                monthAdater.setCheck(position);
                MonthItem day = monthAdater.getItem(position);
                showFormatMonthSteps(day);
            }
        });
        monthAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //到达底部加载更多数据
                onGetListData();
            }
        });
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so the listener
     * is invoked directly. Row 0 is marked in advance so the first month is highlighted when the
     * list binds.
     */
    public void onLoadData() {
        monthAdater.setCheck(0, true);
        setRefreshing(true);
        refreshListener.onRefresh();
    }

    /**
     * Sets the display label on the item itself, which on a click is the adapter's own list entry.
     * convert reads getMonth, not this label, so the row text is unaffected.
     */
    private void showFormatMonthSteps(MonthItem monthItem) {
        String month = monthAdater.formatMonth(monthItem.getMonth());
        monthItem.setZemonth(month);
        showMonthSteps(monthItem);
    }

    private void onGetListData() {
        // Only the page is sent, and the reply goes to onSuccess or onFailed below.
        NineSDK.data().getHistoryMonth(dataParams.getPage(), this);
    }

    @Override
    public void onSuccess(MonthStep res) {
        // page is the page just requested; it is advanced only after the reply is handled.
        int page = dataParams.getPage();
        boolean isMore = res.isHasMore();
        monthAdater.getLoadMoreModule().loadMoreComplete();
        res.setYearToList();
        List<MonthItem> monthItems = res.getList();
        // A first page that is empty but flagged as having more is skipped: the list is cleared,
        // page becomes 2 and that page is requested at once, with the spinner still showing.
        // Example: page 1 returns no months with hasMore true. Page 2 is then fetched and handled
        // as a later page, appended with addData, so no row is auto-selected or charted.
        if (page == 1 && isMore && (monthItems == null || monthItems.size() == 0)) {
            monthAdater.setList(monthItems);
            dataParams.setPage(page + 1);
            onGetListData();
            return;
        }
        //处理loading显示问题
        setRefreshing(false);
        //设置数据信息并默认选中第一个
        if (page == 1 && monthItems != null && monthItems.size() > 0) {
            monthAdater.setCheck(0, true);
            MonthItem monthItem = monthItems.get(0);
            showFormatMonthSteps(monthItem);
        }
        //分页信息
        if (page == 1) {
            // The first page replaces the list, and later pages append to it.
            monthAdater.setList(monthItems);
        } else {
            monthAdater.addData(monthItems);
        }
        // With more pages the counter moves on. On the last page it stays where it is, and
        // loadMoreEnd stops further load-more calls.
        if (isMore) {
            dataParams.setPage(page + 1);
        }

        //已经加载到最后一页将不会再获取数据信息
        if (!isMore) {
            dataParams.setPage(page);
            monthAdater.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        //处理loading显示问题
        setRefreshing(false);
        // The spinner stops and the error is shown. The footer moves to its failed state with
        // loading enabled so the user can retry, and the chart is left as it was.
        FToast.showWrong(getContext(), e.getMessage());
        monthAdater.getLoadMoreModule().loadMoreComplete();
        monthAdater.getLoadMoreModule().loadMoreFail();
        monthAdater.getLoadMoreModule().setEnableLoadMore(true);
    }

    //月份选择显示适配器
    private static class StepMonthAdater extends BaseQuickAdapter<MonthItem, BaseViewHolder> implements LoadMoreModule {
        //选中颜色
        private int CHECK_COLOR;
        //未选中颜色
        private int UNCHECK_COLOR;
        /**
         * Pattern that convert fills with the step value.
         */
        private String formatStep;
        /**
         * Pattern that receives the month name in formatMonth.
         */
        private String formatDate;
        /**
         * Selection keyed by adapter position. Each setCheck clears it, so it holds at most one
         * entry.
         */
        private Map<Integer, Boolean> seletMap = new HashMap<>();
        private Locale locale;

        public StepMonthAdater(Context context) {
            super(R.layout.step_item_layout);
            CHECK_COLOR = context.getResources().getColor(R.color.chart_item_check_bg);
            UNCHECK_COLOR = 0;
            formatStep = context.getResources().getString(R.string.tv_step_f);
            formatDate = context.getResources().getString(R.string.tv_month_f);
            //设置语言和时间格式
            locale = context.getResources().getConfiguration().locale;
        }

        /**
         * Runs after the base binding, which fills the row through convert, so the mark and size
         * go on top of fresh text. Fixed rows such as the empty view or the load-more footer are
         * skipped.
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
         * Month rows hide the second text line. The first line shows the month label, and the
         * third shows the value cast to int in the tv_step_f pattern.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, MonthItem item) {
            TextView textTv1 = holder.findView(R.id.text1);
            TextView textTv2 = holder.findView(R.id.text2);
            TextView textTv3 = holder.findView(R.id.text3);
            textTv1.setVisibility(View.VISIBLE);
            textTv2.setVisibility(View.GONE);
            textTv3.setVisibility(View.VISIBLE);
            textTv1.setText(formatMonth(item.getMonth()));
            textTv3.setText(String.format(formatStep, "" + (int) item.getValue()));
        }

        /*
         * 将月份数字格式化为月份名称显示
         */
        public String formatMonth(String month) {
            // Only a digit string is converted: it is parsed to an int, turned into a name by
            // DatePickerUtil.toMonthName with the adapter's locale, and placed in the tv_month_f
            // pattern. Null, empty or non-digit input gives an empty string.
            if (!TextUtils.isEmpty(month) && month.matches("[0-9]*")) {
                int mh = Integer.parseInt(month);
                String m = DatePickerUtil.toMonthName(mh, 1, locale);
                String date = String.format(formatDate, m);
                return date;
            }
            return "";
        }

        /*
         * 设置选择月数据ID信息
         */
        public void setCheck(int position, boolean isCheck) {
            seletMap.clear();
            seletMap.put(position, isCheck);
            notifyDataSetChanged();
        }

        /*
         * 切换选择月数据ID的选中状态
         */
        public void setCheck(int position) {
            // Flips this position and clears the rest. From the click handler it is reached only
            // for unselected rows, so there it selects.
            Boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            seletMap.clear();
            seletMap.put(position, !has);
            notifyDataSetChanged();
        }

        /*
         * 判断设置月数据ID信息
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
    }

}
