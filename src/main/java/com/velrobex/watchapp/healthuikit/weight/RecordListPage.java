/*
 * Shows a scrolling list of weight records, fetched one calendar month at a time and walking back
 * in time. setWeightBody starts at the latest record's month, and each response reaches onSuccess,
 * which stores the month before it as nextTime; the adapter's load-more callback then fetches that
 * month when the list end is reached. Each month is merged into the rows already shown, regrouped
 * by month and sorted newest first, and loading stops once the fetched month reaches the body's
 * first record date. A loading dialog covers each request and closes on success or failure.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.model.weigth.WeightItem;
import com.bralelio.net.model.weigth.WeightMonth;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordListPage extends FrameLayout implements OnRequestCallBack<WeightMonth> {
    private RecyclerView recordListView;
    private ListAdapter adapter;
    private View emptyView;
    private LoadingView loadingView;
    private Locale locale;
    /**
     * Millisecond time inside the next older month to request. onSuccess sets it and the load-more
     * listener reads it.
     */
    private long nextTime;

    public RecordListPage(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecordListPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordListPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        inflate(context, R.layout.weight_list_layout, this);
        recordListView = findViewById(R.id.wghtlistView);
        locale = getResources().getConfiguration().locale;

        adapter = new ListAdapter();
        // The adapter shows this view whenever it holds no rows.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView empty_tv = emptyView.findViewById(R.id.empty_tv);
        empty_tv.setText(getResources().getString(R.string.weight_list_nodata));
        adapter.setEmptyView(emptyView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recordListView.setLayoutManager(manager);
        // Auto load-more with the not-full-page option means a short first month still triggers
        // fetching the next older one.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        recordListView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadData(nextTime);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter's rows are WeightItem, so the cast matches its type, and the item
                // goes to the day screen as a Serializable extra.
                WeightItem weightItem = (WeightItem) adapter.getItem(position);
                FRouter.build("/health/WeightDayActivity").withSerializable("item", weightItem).navigation();
            }
        });

    }

    private WeightBody weightBody;

    public void setWeightBody(WeightBody weightBody) {
        this.weightBody = weightBody;
        if (weightBody != null) {
            // getLastTime is in seconds, and multiplying by 1000 gives the milliseconds onLoadData
            // expects. A null body loads nothing.
            onLoadData(weightBody.getLastTime() * 1000L);
        }
    }

    private void onLoadData(long time) {
        // A zero time, which nextTime holds before any response, requests nothing.
        if (time == 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int yuear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so March reads as 2 and is sent as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        onGetDatas(month, yuear);
    }


    private void onGetDatas(int month, int yuear) {
        showLoading(getResources().getString(com.velrobex.watch.widgets.R.string.loading_text));
        // The request runs 100 ms after the dialog appears, and its result comes back to this
        // view's onSuccess or onFailed.
        postDelayed(() -> NineSDK.health().getWeightMonthDes(yuear, month, RecordListPage.this), 100);
    }


    private void showLoading(String msg) {
        // Closes any dialog still open, so only one is tracked and shown at a time.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
        loadingView = new LoadingView(getContext());
        loadingView.setMessages(msg);
        loadingView.show();
    }

    private void dissmisLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    @Override
    public void onSuccess(WeightMonth res) {
        dissmisLoading();
        adapter.getLoadMoreModule().loadMoreComplete();
        // yearmonth is in seconds, and nextTime becomes one month earlier in milliseconds; for
        // example, a March response sets nextTime inside February.
        long time = res.getYearmonth() * 1000L;
        nextTime = DateTimeUtil.plusMonth(time, -1);

        List<WeightItem> items = res.getList();
        // A zero nextTime replaces the whole list, and any other value merges this month into the
        // rows already shown.
        if (nextTime == 0) {
            adapter.setListData(items);
        } else {
            // An empty month moves on to the month before it while older records exist, and
            // otherwise ends further auto-loading.
            if (items.size() == 0) {
                if (weightBody != null && weightBody.getFirstDate() != 0 && time > weightBody.getFirstDate() * 1000L) {
                    onLoadData(nextTime);
                    return;
                }
                adapter.getLoadMoreModule().loadMoreEnd();
            }
            // An empty month reaches this point only when no older data remains, and it adds
            // nothing here. A non-empty month is merged in.
            adapter.addListData(items);
        }
        // Once the fetched month is at or before the first record date, no older months are
        // requested.
        if (weightBody != null && weightBody.getFirstDate() != 0 && (time <= weightBody.getFirstDate() * 1000L)) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        dissmisLoading();
        // Marks the load-more footer as failed. nextTime is unchanged, so a later load-more asks
        // for the same month.
        adapter.getLoadMoreModule().loadMoreFail();
    }


    /**
     * Renders WeightItem rows, and an item with a nonzero group date also shows its month header
     * above the day row.
     */
    private class ListAdapter extends BaseQuickAdapter<WeightItem, BaseViewHolder> implements LoadMoreModule {
        private String zh_yymm = "MM月dd日";
        private String en_yymm = "MMM dd";
        /**
         * Kilogram unit text in the view's locale, added after each weight.
         */
        private String kmunit = UnitSetting.unitKg().getUnitText(locale);
        private String diffStr = getResources().getString(R.string.weight_diff);

        public ListAdapter() {
            super(R.layout.weight_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, WeightItem item) {
            TextView yyMMView = holder.findView(R.id.ym_tv);
            View lineView = holder.findView(R.id.line_view);
            TextView mmDDTV = holder.findView(R.id.md_tv);
            TextView weightTv = holder.findView(R.id.weight_tv);
            TextView diffView = holder.findView(R.id.diff_tv);


            yyMMView.setText(item.getFormatStr());
            // Only the item that byGroupData marked first for its month shows the header.
            yyMMView.setVisibility(item.getGroupDate() == 0 ? View.GONE : View.VISIBLE);

            mmDDTV.setText(formatDate(item.getMeasuredate(), zh_yymm, en_yymm));
            weightTv.setText(formatWeight(item.getMeasurevalue()) + kmunit);
            // The diff goes through the same halving and unit formatting as the weight before it
            // is styled.
            diffView.setText(fomatDiff(formatWeight(item.getDiff())));
        }

        /**
         * Zero shows dashes. Otherwise the text is the diff label plus the signed number: 1.5
         * becomes label+1.5, and -0.8 keeps its own minus sign. Only the number part after the
         * label is colored, with one color for gain and another for loss.
         */
        private CharSequence fomatDiff(float diff) {
            if (diff == 0) {
                return "--";
            }
            int color = Color.parseColor(diff > 0 ? "#F7B500" : "#FF5A36");
            String difftext = diffStr + (diff > 0 ? "+" + diff : diff);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(difftext);
            int start = diffStr.length();
            int end = difftext.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            stringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }

        public void setListData(List<WeightItem> data) {
            List<WeightItem> items = byGroupData(data);
            setList(items);
        }

        public void addListData(List<WeightItem> data) {
            if (data == null || data.size() == 0) {
                return;
            }
            List<WeightItem> olDatas = getData();
            // Changes the incoming list by adding the rows already shown, then regroups and sorts
            // the whole set.
            data.addAll(olDatas);
            List<WeightItem> items = byGroupData(data);
            setList(items);
        }

        private float formatWeight(float weight) {
            // Halves the raw value before formatting it in kilograms; for example, 140 becomes 70
            // before formatting.
            return UnitSetting.unitKg().formatFWeight(weight / 2f);
        }

        private String formatDate(long unixtime, String zh, String en) {
            SimpleDateFormat format = new SimpleDateFormat(en, locale);
            // Chinese locales, matched on language only, use the zh pattern, and others use the en
            // pattern with the view's locale. The input is in seconds, hence the multiply by 1000.
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                format = new SimpleDateFormat(zh);
            }
            return format.format(new Date(unixtime * 1000));
        }

        /**
         * 按月分组
         */
        private List<WeightItem> byGroupData(List<WeightItem> datas) {
            // Items are keyed by their formatted month, and the first item met for each month gets
            // the group date and header text. The HashMap does not keep order, so the final sort
            // by measure date, newest first, sets the row order.
            Map<String, List<WeightItem>> gruopMaps = new HashMap<>();
            List<WeightItem> groupItems = new ArrayList<>();
            for (WeightItem item : datas) {
                long time = item.getMeasuredate();
                String yymm = formatDate(time, "yyy年MM月", "MMM,yyyy");
                if (gruopMaps.get(yymm) == null) {
                    groupItems = new ArrayList<>();
                    item.setGroupDate(time);
                    item.setFormatStr(yymm);
                } else {
                    groupItems = gruopMaps.get(yymm);
                }
                groupItems.add(item);
                gruopMaps.put(yymm, groupItems);
            }
            List<WeightItem> newItems = new ArrayList<>();
            for (String group : gruopMaps.keySet()) {
                List<WeightItem> itemList = gruopMaps.get(group);
                newItems.addAll(itemList);
            }
            Collections.sort(newItems, new Comparator<WeightItem>() {
                @Override
                public int compare(WeightItem o1, WeightItem o2) {
                    return (int) (o2.getMeasuredate() - o1.getMeasuredate());
                }
            });
            return newItems;
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }


}
