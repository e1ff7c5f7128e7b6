/*
 * Shows a paged list of per-day values fetched from NineSDK and, for the selected day, passes that
 * day's hourly values to the inherited showOxyHourDatas. initUI must run first because it creates
 * the adapter and the request parameters that every later call uses. A refresh resets the page to
 * 1 and requests days, with this object as the callback. A successful first page replaces the
 * list, selects row 0 and requests its hours, and later pages are appended. Clicking an unselected
 * row selects it and requests its hours through the same shared dataParams, which also holds the
 * page counter.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OxyViewUI extends HOxyViewUI implements OnRequestCallBack<List<DataDayValue>> {

    /**
     * Handed to the adapter, which shows it in place of rows when the list is empty.
     */
    private View emptyView;
    private OxyDataAdater dayAdater;
    /**
     * Holds the next page to request, the measure type and the last requested day; the page only
     * advances in onSuccess.
     */
    private DataReqParams dataParams;
    /**
     * Label text passed with every showOxyHourDatas call; filled from resources in initUI.
     */
    private String unit = "";

    public OxyViewUI(@NonNull Context context) {
        super(context);
    }

    public OxyViewUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OxyViewUI(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout,null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(R.string.no_data_text);
        unit = getResources().getString(R.string.oxy_chart_lable);
        // Calls showOxyHourDatas with no day before any request has returned.
        showOxyHourDatas(unit,null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
        dayAdater = new OxyDataAdater(getContext());
        dayAdater.setEmptyView(emptyView);
        setAdapter(dayAdater);
        dataParams = new DataReqParams();
        dataParams.setMeasuretype(6);
        dataParams.setPage(1);
        dayAdater.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page too short to fill the view does not trigger an immediate
        // request for the next page.
        dayAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // Must come after the adapter is created, since the listeners are attached to it.
        onEvents();
    }

    private void onEvents() {
        setOnRefreshListener(refreshListener);
        dayAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clicking the row that is already selected does nothing, so the same day's hours
                // are not requested twice.
                boolean has = dayAdater.isCheck(position);
                if(has){
                    return;
                }
                // The row is unselected here, so the toggle selects it and clears every other
                // selection.
                dayAdater.setCheck(position);
                getHourDes(dataParams,dayAdater.getItem(position));
            }
        });

        dayAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onGetListData();
            }
        });


    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // While a load-more request is running, the refresh is dropped so two requests cannot
            // race over the shared page counter.
            boolean has = dayAdater.getLoadMoreModule().isLoading();
            if(has){
                setRefreshing(false);
                return;
            }
            dataParams.setPage(1);
            onGetListData();

        }
    };


    public void onLoadData(){
        // Selects row 0 ahead of time, then shows the spinner and, 100 ms later, calls the refresh
        // listener directly.
        dayAdater.setCheck(0,true);
        setRefreshing(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListener.onRefresh();
            }
        },100);
    }


    private void onGetListData() {
        NineSDK.data().getHistoryDays(dataParams.getMeasuretype(), dataParams.getPage(), this);
    }


    /**
     * Stores the day on the shared dataParams, then builds a copy of the row whose days field
     * holds the formatted date instead of the raw seconds string. The hourly request's result
     * replaces the copy's hour items before it is shown, so the list row itself is left unchanged.
     */
    private void getHourDes(DataReqParams dataParams, DataDayValue stepDay) {
        String effdate = stepDay.getDays();
        dataParams.setEffdate(effdate);
        String date = dayAdater.formatTimeDate(effdate);
        DataDayValue dayValue = new DataDayValue();
        dayValue.setDays(date);
        dayValue.setCount(stepDay.getCount());
        dayValue.setHourItems(stepDay.getHourItems());
        dayValue.setWk(stepDay.getWk());
        dayValue.setType(stepDay.getType());
        NineSDK.data().getHistoryHours(dataParams.getEffdate(), dataParams.getMeasuretype(), new OnRequestCallBack<List<HourItem>>() {
            @Override
            public void onSuccess(List<HourItem> res) {
                dayValue.setHourItems(res);
                showOxyHourDatas(unit,dayValue);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(getContext(),e.getMessage());

            }
        });
    }


    /**
     * Returns a new list of the same item objects, each stamped in place with the current measure
     * type; null input gives an empty list, so callers never get null.
     */
    private List<DataDayValue> setListType(List<DataDayValue> res) {
        List<DataDayValue> datalist = new ArrayList<>();
        if(res==null){
            return datalist;
        }
        for (DataDayValue item:res) {
            int type = dataParams.getMeasuretype();
            item.setType(type);
            datalist.add(item);
        }
        return datalist;
    }


    @Override
    public void onSuccess(List<DataDayValue> res) {
        setRefreshing(false);
        int page = dataParams.getPage();
        List<DataDayValue> tempList = setListType(res);
        dayAdater.getLoadMoreModule().loadMoreComplete();
        // An empty later page means there is no more data; the page stays unchanged and load-more
        // is ended. An empty first page matches none of the branches, so the adapter keeps its
        // current rows.
        if (page > 1 && (tempList != null && tempList.size() == 0)) {
            dataParams.setPage(page);
            dayAdater.getLoadMoreModule().loadMoreEnd();
            return;
        }
        // Worked case: page 1 returns 7 days, so the first day's hours are requested, the 7 rows
        // replace the list, row 0 is marked selected and the next request will ask for page 2.
        if (page == 1 && (tempList != null && tempList.size() > 0)) {
            getHourDes(dataParams, tempList.get(0));
            dayAdater.setList(tempList);
            dayAdater.setCheck(0, true);
            dataParams.setPage(page + 1);

            return;
        }
        if (page > 1 && (tempList != null && tempList.size() > 0)) {
            dayAdater.addData(tempList);
            dataParams.setPage(page + 1);
            return;
        }

    }

    /**
     * The page is not advanced, so the next load-more asks for the same page again; load-more is
     * marked failed and then enabled again.
     */
    @Override
    public void onFailed(int code, Throwable e) {
        setRefreshing(false);
        FToast.showWrong(getContext(),e.getMessage());
        dayAdater.getLoadMoreModule().loadMoreComplete();
        dayAdater.getLoadMoreModule().loadMoreFail();
        dayAdater.getLoadMoreModule().setEnableLoadMore(true);

    }


    /**
     * Selection is kept in seletMap by row position rather than on the items; each setCheck clears
     * the map first, so it holds at most one entry.
     */
    private static class OxyDataAdater extends BaseQuickAdapter<DataDayValue, BaseViewHolder> implements LoadMoreModule {

        private String[] weeks;
        private int CHECK_COLOR;
        private int UNCHECK_COLOR;
        private String formatoxy;
        private final String zh_yy_format = "yyyy.MM.dd";
        private final String en_yy_format = "MMM dd, yyyy";

        private final String zh_mm_format = "MM月dd日";
        private final String en_mm_format = "MMM,dd";
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";
        private Locale locale;
        private SimpleDateFormat dateFormat;

        public OxyDataAdater(Context context) {
            super(R.layout.oxy_item_layout);
            weeks = context.getResources().getStringArray(R.array.chart_week);
            CHECK_COLOR = context.getResources().getColor(R.color.data_check_item_color);
            // A colour value of 0 is fully transparent, so unselected rows show no background.
            UNCHECK_COLOR = 0;
            formatoxy = context.getResources().getString(R.string.data_chart_oxy_unit);
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }

        /**
         * Position to selected flag; a missing key is read as not selected.
         */
        private Map<Integer, Boolean> seletMap = new HashMap<>();

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Header, footer, empty and load-more views are skipped; only data rows get selection
            // styling.
            if (!isFixedViewType(holder.getItemViewType())) {
                boolean has;
                if (seletMap.get(position) == null) {
                    has = false;
                } else {
                    has = seletMap.get(position);
                }
                View bgView = holder.findView(R.id.item_layout);
                MediumBoldTextView textTv1 = holder.findView(R.id.text1);
                bgView.setBackgroundColor(has ? CHECK_COLOR : UNCHECK_COLOR);
                textTv1.setMediumbold_size(has ? 1.5f : 0.8f);
                // Reads back the text that convert set during super.onBindViewHolder, so the "· "
                // prefix is added once per bind and not stacked.
                String text = textTv1.getText().toString();
                textTv1.setText(has?"· "+text:text);
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DataDayValue item) {
            TextView textTv1 = holder.findView(R.id.text1);
            TextView textTv2 = holder.findView(R.id.text2);
            TextView textTv3 = holder.findView(R.id.text3);
            textTv1.setVisibility(View.VISIBLE);
            textTv2.setVisibility(View.VISIBLE);
            textTv3.setVisibility(View.VISIBLE);
            // Turns the 1-based weekday into an index into weeks; for example wk 1 gives weeks[0],
            // and 0 or less shows "--".
            int wk = item.getWk() > 0 ? item.getWk() - 1 : -1;
            textTv1.setText(wk == -1 ? "--" : weeks[wk]);
            textTv2.setText(formatTimeDate(item.getDays()));
            // The count is cast to int, so any fraction is dropped, and "%" is added before the
            // text is put into the resource format.
            textTv3.setText(String.format(formatoxy,  (int)item.getCount() + "%"));
        }

        // strTime holds seconds since the epoch; non-numeric values fall back to now
        public String formatTimeDate(String strTime) {
            if (TextUtils.isEmpty(strTime)) {
                return "--";
            }
            long time = System.currentTimeMillis() / 1000;
            // Only all-digit strings are parsed; for example "86400" becomes 86400 seconds, or
            // 86400000 ms for Date.
            if (strTime != null && strTime.matches("[0-9]*")) {
                time = Long.parseLong(strTime);
            }
            // Builds a new formatter on each call, choosing the pattern from the locale's
            // language, and replaces the field's formatter.
            dateFormat = new SimpleDateFormat(isZH()?zh_yy_format:en_yy_format, locale);
            return dateFormat.format(new Date(time * 1000));
        }

        private boolean isZH(){
            // Compares the language only, so any locale whose language is zh takes the dotted
            // pattern.
            boolean has = (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage()));
            return has;
        }


        /**
         * Forces the given state on one position and clears every other selection before
         * refreshing all rows.
         */
        public void setCheck(int position, boolean check) {
            seletMap.clear();
            seletMap.put(position, check);
            notifyDataSetChanged();
        }

        /**
         * Flips the state of one position and clears every other entry, so a second click on the
         * same row would unselect it.
         */
        public void setCheck(int position) {
            Boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            seletMap.clear();
            seletMap.put(position, !has);
            notifyDataSetChanged();
        }

        public boolean isCheck(int position) {
            boolean has;
            if (seletMap.get(position) == null) {
                has = false;
            } else {
                has = seletMap.get(position);
            }
            return has;
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

}
