/*
 * Shows a paged list of daily totals for one measure type and, above it, the hourly breakdown of
 * the selected day. initUI builds the adapter and the shared DataReqParams, and it must run before
 * onLoadData or any refresh, because both read those fields. A refresh resets the page to 1 and
 * asks NineSDK for history days, with this view as the callback. onSuccess then replaces or
 * appends rows and advances the page, and on the first page it selects row 0 and fetches that
 * day's hours. Tapping an unselected row selects it and fetches its hours, which go to
 * showHourDatas with the unit chosen for the type.
 */
package com.velrobex.watchapp.healthuikit.data;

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
import com.velrobex.watch.common.unit.UnitSetting;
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

public class DataValueView extends OtherViewUI implements OnRequestCallBack<List<DataDayValue>> {
    private View emptyView;
    /**
     * Unit label from getUnit; the inner adapter also reads this outer field when it formats
     * distance rows.
     */
    private String unit = "";
    private DataDayAdater dayAdater;
    /**
     * Shared request state (measure type, next page to fetch and the selected day's date), written
     * by the list callbacks and by getHourDes.
     */
    private DataReqParams dataParams;
    private Locale locale;

    public DataValueView(Context context) {
        super(context);
    }

    public DataValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI(int type) {
        // Read first because getUnit needs it for the distance unit text.
        locale = getResources().getConfiguration().locale;
        /*列表加载空页面*/
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.no_data_text);
        unit = getUnit(type);
        // Called with null day data, before any list request is made.
        showHourDatas(unit, null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
        dayAdater = new DataDayAdater(getContext());
        dayAdater.setEmptyView(emptyView);
        setAdapter(dayAdater);
        dataParams = new DataReqParams();
        dataParams.setMeasuretype(type);
        dataParams.setPage(1);
        // Auto load-more fetches the next page when the list is scrolled to its end, but not while
        // the first page does not fill the screen.
        dayAdater.getLoadMoreModule().setAutoLoadMore(true);
        dayAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        onEvents();
    }

/**
 * Maps the measure type to its unit label: 1 gives the locale's distance unit, 2 calories, and 3
 * and 4 their own strings; any other type gives an empty string.
 */
private String getUnit(int type){
    String unitcal = getResources().getString(R.string.data_chart_cal);
    String unitstan = getResources().getString(R.string.data_chart_stan);
    String unitbur = getResources().getString(R.string.data_chart_bur);
    String unit = "";
    if (type == 2) {
        unit = unitcal;
    } else if (type == 1) {
        unit = UnitSetting.unitKm().getUnitText(locale);
    }else  if (type == 3) {
        unit = unitstan;
    }else if (type == 4) {
        unit = unitbur;
    }
    return unit;
}

    private void onEvents() {
        setOnRefreshListener(refreshListener);
        dayAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the row already selected does nothing, so the same day is not fetched
                // again; otherwise setCheck turns this row on and clears the others.
                boolean has = dayAdater.isCheck(position);
                if (has) return;
                dayAdater.setCheck(position);
                getHourDes(dataParams, dayAdater.getItem(position));
            }
        });
        dayAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page stored in dataParams, which onSuccess has already moved past
                // the last loaded page.
                onGetListData();
            }
        });
    }

    /*加载列表数据*/
    public void onLoadData() {
        // Preselects row 0 so the first day is highlighted as soon as the first page binds.
        dayAdater.setCheck(0, true);
        setRefreshing(true);
        refreshListener.onRefresh();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh during a load-more would reset the page to 1 while that load-more's result
            // is still pending, so the pending rows would be read as page 1; the refresh is
            // dropped and its spinner stopped instead.
            if (dayAdater.getLoadMoreModule().isLoading()) {
                setRefreshing(false);
                return;
            }
            dataParams.setPage(1);
            onGetListData();
        }
    };

    private void onGetListData() {
        // The response arrives in this view's onSuccess or onFailed.
        NineSDK.data().getHistoryDays(dataParams.getMeasuretype(), dataParams.getPage(), this);
    }


    /*返回时间段中数据详情并显示*/
    private void getHourDes(DataReqParams dataParams, DataDayValue stepDay) {
        // The raw day value, which formatTimeDate reads as epoch seconds, is kept in dataParams
        // for the hour request.
        String effdate = stepDay.getDays();
        dataParams.setEffdate(effdate);
        String date = dayAdater.formatTimeDate(effdate);
        // A copy is built so the list item keeps its raw date, while the chart gets the formatted
        // date and the fetched hours.
        DataDayValue dayValue = new DataDayValue();
        dayValue.setDays(date);
        dayValue.setCount(stepDay.getCount());
        dayValue.setHourItems(stepDay.getHourItems());
        dayValue.setWk(stepDay.getWk());
        dayValue.setType(stepDay.getType());
        NineSDK.data().getHistoryHours(dataParams.getEffdate(), dataParams.getMeasuretype(), new OnRequestCallBack<List<HourItem>>() {
            @Override
            public void onSuccess(List<HourItem> res) {
                // The chart is redrawn only here; on failure it keeps whatever it showed before.
                dayValue.setHourItems(res);
                showHourDatas(unit, dayValue);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(getContext(), e.getMessage());
            }
        });
    }

    /**
     * Returns a new list, empty for null input, in which every item is stamped with the current
     * measure type so convert picks the matching unit format.
     */
    private List<DataDayValue> setListType(List<DataDayValue> res) {
        List<DataDayValue> datalist = new ArrayList<DataDayValue>();
        if (res == null) return datalist;
        for (DataDayValue item : res) {
            int type = dataParams.getMeasuretype();
            item.setType(type);
            datalist.add(item);
        }
        return datalist;
    }


    @Override
    public void onSuccess(List<DataDayValue> res) {
        setRefreshing(false);
        // This is the page just requested: 1 after a refresh, higher after a load-more.
        int page = dataParams.getPage();
        List<DataDayValue> tempList = setListType(res);
        dayAdater.getLoadMoreModule().loadMoreComplete();
        // An empty later page means the end has been reached, and loadMoreEnd stops further auto
        // load-more.
        if (page > 1 && (tempList != null && tempList.size() == 0)) {
            /*加载完成后返回数据为0条，表示已经没有更多数据了*/
            dataParams.setPage(page);
            dayAdater.getLoadMoreModule().loadMoreEnd();
        } else if (page == 1 && tempList != null && tempList.size() > 0) {
            getHourDes(dataParams, tempList.get(0));
            /*更新第一页数据*/
            dayAdater.setList(tempList);
            dayAdater.setCheck(0, true);
            dataParams.setPage(page + 1);
        } else if (page > 1 && tempList != null && tempList.size() > 0) {
            dayAdater.addData(tempList);
            dataParams.setPage(page + 1);
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        // The page is left unchanged, so the retry that re-enabling load-more allows asks for the
        // same page again.
        FToast.showWrong(getContext(), e.getMessage());
        setRefreshing(false);
        dayAdater.getLoadMoreModule().loadMoreComplete();
        dayAdater.getLoadMoreModule().loadMoreFail();
        dayAdater.getLoadMoreModule().setEnableLoadMore(true);
    }

    /**
     * Row adapter for the day list; it holds at most one entry in seletMap, because both setCheck
     * versions clear the map before writing.
     */
    private class DataDayAdater extends BaseQuickAdapter<DataDayValue, BaseViewHolder> implements LoadMoreModule {
        private final String zh_yy_format = "yyyy.MM.dd";
        private final String en_yy_format = "MMM dd, yyyy";
        private final String zh_mm_format = "MM月dd日";
        private final String en_mm_format = "MMM,dd";
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";
        private String[] weeks;
        /**
         * Maps a position to its selected flag; a missing key counts as unselected.
         */
        private Map<Integer, Boolean> seletMap = new HashMap<Integer, Boolean>();
        private int CHECK_COLOR, UNCHECK_COLOR;
        private String formatCal, formatkm, formatstan, formatbur;
        private Locale locale;
        private SimpleDateFormat dateFormat;

        public DataDayAdater(Context context) {
            super(R.layout.other_item_layout);
            weeks = context.getResources().getStringArray(R.array.chart_week);
            CHECK_COLOR = context.getResources().getColor(R.color.data_check_item_color);
            // Zero is a fully transparent color, so unselected rows show no background.
            UNCHECK_COLOR = 0;
            formatCal = context.getResources().getString(R.string.data_chart_cal_unit);
            formatkm = context.getResources().getString(R.string.data_chart_km_unit);
            formatstan = context.getResources().getString(R.string.data_chart_stan_unit);
            formatbur = context.getResources().getString(R.string.data_chart_bur_unit);
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Header, footer, empty and load-more views have no day row, so selection styling is
            // skipped for them.
            if (isFixedViewType(holder.getItemViewType())) return;/*其他类型*/
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            View bgView = holder.findView(R.id.item_layout);
            MediumBoldTextView textTv1 = holder.findView(R.id.text1);
            bgView.setBackgroundColor(has ? CHECK_COLOR : UNCHECK_COLOR);
            textTv1.setMediumbold_size(has ? 1.5f : .8f);
            // convert has just set this text inside super.onBindViewHolder, so the dot prefix is
            // added once per bind and does not pile up.
            String text = textTv1.getText().toString();
            textTv1.setText(has ? "· " + text : text);
        }

        @Override
        protected void convert(BaseViewHolder holder, DataDayValue item) {
            MediumBoldTextView textTv1 = holder.findView(R.id.text1);
            TextView textTv2 = holder.findView(R.id.text2);
            TextView textTv3 = holder.findView(R.id.text3);
            textTv1.setVisibility(VISIBLE);
            textTv2.setVisibility(VISIBLE);
            textTv3.setVisibility(VISIBLE);
            // wk is 1-based, so 1 maps to weeks[0]; 0 or a negative value shows "--", as in OxyViewUI.
            textTv1.setText(item.getWk() > 0 ? weeks[item.getWk() - 1] : "--");

            textTv2.setText(formatTimeDate(item.getDays()));
            // The type was stamped by setListType and selects the format string; types 3 and 4
            // drop the fraction, so a count of 12.7 shows as 12.
            if (item.getType() == 2) { /*卡路里*/
                textTv3.setText(String.format(formatCal, item.getCount()));
            } else if (item.getType() == 1) { /*公里*/
                // The outer view's unit label is appended to the value before it goes into the km
                // format.
                String km = UnitSetting.unitKm().formatKmFValue(item.getCount()) + unit;
                textTv3.setText(String.format(formatkm, km));
            } else if (item.getType() == 3) {/*立即站*/
                textTv3.setText(String.format(formatstan, (int) item.getCount() + ""));

            } else if (item.getType() == 4) {
                textTv3.setText(String.format(formatbur, (int) item.getCount() + ""));

            }
        }

        /**
         * Treats a digits-only string as epoch seconds and formats it in the device time zone;
         * null or any other string, such as "12ab", falls back to the current time. A digit string
         * too long for a long makes parseLong throw.
         */
        public String formatTimeDate(String strTime) {
            long time = System.currentTimeMillis() / 1000;
            if (strTime != null && strTime.matches("[0-9]+"))
                time = Long.parseLong(strTime);
            String format = isZH() ? zh_yy_format : en_yy_format;
            dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.format(new Date(time * 1000));
        }

        private boolean isZH() {
            // Only the language is compared, so every zh locale, including traditional variants,
            // uses the Chinese pattern.
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage()))
                return true;
            return false;
        }


        /**
         * Makes this position the only entry, with the given flag, and rebinds all rows.
         */
        public void setCheck(int position, boolean check) {
            seletMap.clear();
            seletMap.put(position, check);
            notifyDataSetChanged();
        }

        /**
         * Toggles this position, so a selected row becomes unselected and an unselected one
         * becomes selected, and clears every other row.
         */
        public void setCheck(int position) {
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            seletMap.clear();
            seletMap.put(position, !has ? true : false);
            notifyDataSetChanged();
        }

        public boolean isCheck(int position) {
            boolean has = seletMap.get(position) == null ? false : seletMap.get(position);
            return has;
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
