/*
 * Shows a paged list of daily heart-rate summaries and, for the selected day, its hourly detail.
 * initUI must run first: it builds the empty view, the layout manager, the adapter and the shared
 * DataReqParams that holds page, page size and the selected day's durtime. A refresh or onLoadData
 * goes back to page 1 and calls getHistoryHeartList with this object as the callback. onSuccess
 * replaces or appends rows and moves the page on, and a page-1 reply also selects row 0 and
 * requests its hourly items through getHourDes. Tapping a row moves the single selection to it and
 * fetches that day's hours.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.heart.HeartBody;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This object is itself the callback for the day-list request, so every getHistoryHeartList reply
 * is handled by onSuccess and onFailed below.
 */
public class HeartViewUI extends HOxyViewUI implements OnRequestCallBack<HeartBody> {
    private HeartDayAdater dayAdater;
    private DataReqParams dataParams;
    private View emptyView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh is cancelled while a load-more request is still pending, because both
            // requests read and advance the same page counter in dataParams.
            if (dayAdater.getLoadMoreModule().isLoading()) {
                setRefreshing(false);
                return;
            }
            // Going back to page 1 makes onSuccess replace the list instead of appending to it.
            dataParams.setPage(1);
            onGetListData();
        }
    };

    public HeartViewUI(Context context) {
        super(context);
    }

    public HeartViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before onLoadData or any list event, since every other method uses the
     * dayAdater and dataParams created here.
     */
    public void initUI() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.no_data_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);

        dayAdater = new HeartDayAdater(getContext());
        dayAdater.setEmptyView(emptyView);
        setAdapter(dayAdater);
        dataParams = new DataReqParams();
        // Pages hold 30 rows, and onSuccess advances the page value after each reply.
        dataParams.setRows(30);
        dataParams.setPage(1);

        dayAdater.getLoadMoreModule().setAutoLoadMore(true);
        // With auto load-more on, the next page is requested when the list is scrolled to its end,
        // but not while the first page does not fill the screen.
        dayAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        onEvents();

        // No day is selected yet, so showHeartHourDatas is given null before any data arrives.
        showHeartHourDatas(null);
    }


    private void onEvents() {
        setOnRefreshListener(refreshListener);
        dayAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Tapping the row that is already selected does nothing, so its hourly detail is
                // not fetched again.
                boolean has = dayAdater.isCheck(i);
                if (has) {
                    return;
                }
                // The row was unselected, so the toggle in setCheck(int) selects it and clears
                // every other selection.
                dayAdater.setCheck(i);
                getHourDes(dataParams, dayAdater.getItem(i));
            }
        });
        dayAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onGetListData();
            }
        });
    }

    /**
     * Marks row 0 as selected and shows the spinner, then runs the same path as a pull-to-refresh
     * 100 ms later through postDelayed on this view.
     */
    public void onLoadData() {
        dayAdater.setCheck(0, true);
        setRefreshing(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        }, 100L);
    }


    private void onGetListData() {
        NineSDK.data().getHistoryHeartList(dataParams.getPage(), dataParams.getRows(), this);
    }

    private void getHourDes(DataReqParams dataParams, HeartRow heartRow) {
        // Writes the day's durtime into the shared dataParams, so the last requested day stays
        // recorded there.
        dataParams.setDurtime(heartRow.getDurtime());
        NineSDK.data().getHistoryHeartDes(dataParams.getDurtime(), new OnRequestCallBack<List<HeartHourItem>>() {
            @Override
            public void onSuccess(List<HeartHourItem> res) {
                // The hourly items are stored on the row itself, so the row passed to
                // showHeartHourDatas carries them.
                heartRow.setHourItems(res);
                showHeartHourDatas(heartRow);
            }

            @Override
            public void onFailed(int errorCode, Throwable throwable) {
                FToast.showWrong(getContext(), throwable.getMessage());
                // The row is still shown on failure, with whatever hour items it held before.
                showHeartHourDatas(heartRow);
            }
        });
    }

    @Override
    public void onSuccess(HeartBody res) {
        setRefreshing(false);

        // Example with 3 pages: a page-1 reply replaces the list, selects row 0, fetches its hours
        // and sets the next page to 2. A page-2 reply appends rows and sets 3. The page-3 reply
        // appends, sets 4, and then the last check below puts it back to 3 and ends load-more. A
        // reply with no rows changes neither the list nor the page.
        int page = res.getPage();
        int totalPage = res.getTotalpages();
        dayAdater.getLoadMoreModule().loadMoreComplete();
        List<HeartRow> rows = res.getRows();
        if (page > 1 && rows != null && rows.size() > 0) {
            dayAdater.addData(rows);
            dataParams.setPage(page + 1);
        }
        if (page == 1 && rows != null && rows.size() > 0) {
            getHourDes(dataParams, rows.get(0));
            dayAdater.setList(rows);
            dayAdater.setCheck(0, true);
            dataParams.setPage(page + 1);
        }
        // On the last page the counter stays at that page and load-more is ended; a later refresh
        // sets it back to 1.
        if (page == totalPage) {
            dataParams.setPage(page);
            dayAdater.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onFailed(int errorCode, Throwable throwable) {
        // Stops the refresh spinner and marks load-more as failed. The page counter is left
        // unchanged, so the next try asks for the same page again.
        setRefreshing(false);
        FToast.showWrong(getContext(), throwable.getMessage());
        dayAdater.getLoadMoreModule().loadMoreComplete();
        dayAdater.getLoadMoreModule().loadMoreFail();//再次进入请求下一页
        dayAdater.getLoadMoreModule().setEnableLoadMore(true);
    }


    /**
     * Adapter for the day rows. It keeps at most one entry in seletMap, because both setCheck
     * methods clear the map before writing to it.
     */
    private static class HeartDayAdater extends BaseQuickAdapter<HeartRow, BaseViewHolder> implements LoadMoreModule {
        private Map<Integer, Boolean> seletMap = new HashMap<>();
        private final String zh_yy_format = "yyyy.MM.dd";
        private final String en_yy_format = "MMM dd, yyyy";

        private int CHECK_COLOR;
        private int UNCHECK_COLOR;
        private String formatheart;

        private String[] weeks;
        private Locale locale;
        private SimpleDateFormat dateFormat;
        private final String zh_mm_format = "MM月dd日";
        private final String en_mm_format = "MMM,dd";
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";

        public HeartDayAdater(Context context) {
            super(R.layout.heart_item_layout);

            CHECK_COLOR = context.getResources().getColor(R.color.data_check_item_color);
            // The color int 0 is fully transparent, so unselected rows show no background color.
            UNCHECK_COLOR = 0;
            formatheart = context.getResources().getString(R.string.item_h_unit);
            // Week names are indexed from 0, while convert treats getWk as starting at 1.
            weeks = context.getResources().getStringArray(R.array.chart_week);
            // The locale is read once here and used for every later date format.
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Header, footer, empty and load-more views have fixed view types and no row, so they
            // get no selection background.
            if (isFixedViewType(holder.getItemViewType())) {
                return;
            }
            // Positions that are missing from seletMap count as unselected.
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            View bgView = holder.findView(R.id.item_layout);
            bgView.setBackgroundColor(has ? CHECK_COLOR : UNCHECK_COLOR);
        }

        @Override
        protected void convert(BaseViewHolder holder, HeartRow item) {
            TextView weekTv = holder.findView(R.id.week_tv);
            TextView dateTv = holder.findView(R.id.date_tv);

            TextView hjTv = holder.findView(R.id.hj_tv);
            TextView hpTv = holder.findView(R.id.hp_tv);
            TextView maxHTv = holder.findView(R.id.maxh_tv);
            TextView minHTv = holder.findView(R.id.minh_tv);

            // Example: getWk 1 uses weeks[0], while 0 or less shows "--".
            int wk = item.getWk() > 0 ? item.getWk() - 1 : -1;
            weekTv.setText(wk == -1 ? "--" : weeks[wk]);
            dateTv.setText(formatTimeDate(item.getDurtime()));

            hjTv.setText(formatRest(item.getRest()));
            hpTv.setText(String.format(formatheart, item.getAvg()));
            maxHTv.setText(String.format(formatheart, item.getMax()));
            minHTv.setText(String.format(formatheart, item.getMin()));
        }

        private String formatRest(int rest) {
            // A rest value of zero or less shows dashes instead of a number.
            if (rest <= 0) {
                return "----";
            }
            return String.format(formatheart, rest);
        }

        /**
         * Reads strTime as seconds since the epoch, so "86400" becomes new Date(86400000). Null or
         * empty input gives "--", and a value with any non-digit falls back to the current time.
         */
        public String formatTimeDate(String strTime) {
            if (TextUtils.isEmpty(strTime)) {
                return "--";
            }
            long time = System.currentTimeMillis() / 1000;
            if (strTime != null && strTime.matches("[0-9]*")) {
                time = Long.parseLong(strTime);
            }
            // A new format is built on each call, so the pattern always follows isZH.
            dateFormat = new SimpleDateFormat(isZH() ? zh_yy_format : en_yy_format, locale);
            return dateFormat.format(new Date(time * 1000));
        }

        private boolean isZH() {
            // Only the language code is compared, so any Chinese locale uses the yyyy.MM.dd
            // pattern.
            return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
        }

        /**
         * Replaces any selection with this one position set to isCheck, then redraws all rows.
         */
        public void setCheck(int position, boolean isCheck) {
            seletMap.clear();
            seletMap.put(position, isCheck);
            notifyDataSetChanged();
        }

        /**
         * Toggles the position: a selected row becomes unselected, and any other row becomes the
         * only selection.
         */
        public void setCheck(int position) {
            Boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            seletMap.clear();
            seletMap.put(position, !has);
            notifyDataSetChanged();
        }

        public boolean isCheck(int position) {
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            return has;
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
