/*
 * Lists weight records in a vertical RecyclerView. The adapter sorts them newest first, shows a
 * month heading on marked rows, and shows an empty-state text when there are none. setWeightBody
 * stores the body and turns its last time, given in seconds, into a year and month to request. The
 * load-more listener requests again using nextTime. Each request shows a loading dialog, and the
 * loadingView field keeps at most one dialog open. Rows show the measure date, the weight with its
 * unit, and a coloured difference.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.model.weigth.WeightItem;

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

public class RecordListPage extends FrameLayout {

    private RecyclerView recordListView;
    private Locale locale;
    private ListAdapter adapter;
    private View emptyView;
    private long nextTime;
    private WeightBody weightBody;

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

    /**
     * The list fills the whole frame. Auto load-more combined with setEnableLoadMoreIfNotFullPage
     * asks for more data even when the first page does not fill the screen.
     */
    private void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recordListView = new RecyclerView(context), layoutParams);
        // The locale is read once here, so date formats do not follow a later language change
        // while this view exists.
        locale = getResources().getConfiguration().locale;
        adapter = new ListAdapter();
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(getResources().getString(R.string.weight_list_nodata));
        adapter.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recordListView.setLayoutManager(manager);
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
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
            }
        });
    }


    /**
     * A null body is stored but starts no load. The last time is in seconds and is scaled to
     * milliseconds, so 86400 becomes 86400000.
     */
    public void setWeightBody(WeightBody weightBody) {
        this.weightBody = weightBody;
        if (weightBody == null) {
            return;
        }
        onLoadData(weightBody.getLastTime() * 1000L);
    }

    /**
     * A time of zero loads nothing. Calendar months run from 0 to 11, hence the +1: a time that
     * falls in March in the default time zone gives month 3.
     */
    private void onLoadData(long time) {
        if(time==0)return;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int yuear = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        onGetDatas(month, yuear);
    }


    private void onGetDatas(int month, int yuear) {
        showLoading(getResources().getString(com.velrobex.watch.widgets.R.string.loading_text));
    }


    private LoadingView loadingView;

    /**
     * Any dialog still open is dismissed before a new one is shown, so repeated requests do not
     * stack dialogs. dissmisLoading clears the same field.
     */
    private void showLoading(String msg) {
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

    /**
     * Implementing LoadMoreModule lets the base adapter build its load-more module through
     * addLoadMoreModule below. initView relies on that module through getLoadMoreModule.
     */
    private class ListAdapter extends BaseQuickAdapter<WeightItem, BaseViewHolder> implements LoadMoreModule {

        private String zh_yymm = "MM月dd日";
        private String en_yymm = "MMM dd";
        private String kmunit="斤";
        private String diffStr;

        public ListAdapter() {
            super(R.layout.weight_list_item);
            diffStr=getResources().getString(R.string.weight_diff);
        }


        @Override
        protected void convert(@NonNull BaseViewHolder holder, WeightItem bodyItem) {
            TextView yyMMView = holder.findView(R.id.ym_tv);
            View lineView = holder.findView(R.id.line_view);
            TextView mmDDTV = holder.findView(R.id.md_tv);
            TextView weightTv = holder.findView(R.id.weight_tv);
            TextView diffView = holder.findView(R.id.diff_tv);
            yyMMView.setText(bodyItem.getFormatStr());
            yyMMView.setVisibility(bodyItem.getGroupDate() == 0 ? GONE : VISIBLE);
            mmDDTV.setText(formatDate(bodyItem.getMeasuredate(), zh_yymm, en_yymm));
            weightTv.setText(formatWeight(bodyItem.getMeasurevalue())+kmunit);
            diffView.setText(fomatDiff(formatWeight(bodyItem.getDiff())));
        }

        /**
         * Zero shows "--". A positive value gets a plus sign and one colour; a negative value
         * keeps its minus sign and gets the other colour. Only the number after the diffStr prefix
         * is coloured. With a prefix of length 5 and a diff of 1.5, the text ends in "+1.5" and
         * characters 5 to 9 are coloured.
         */
        private CharSequence fomatDiff(float diff) {
            if(diff==0)return "--";
            int color=Color.parseColor(diff >0?"#F7B500":"#FF5A36");
            String difftext=diffStr+(diff >0? "+"+diff:String.valueOf(diff));
           SpannableStringBuilder stringBuilder = new SpannableStringBuilder(difftext);
            int start = diffStr.length();
            int end= difftext.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            stringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }

        public void setListData(List<WeightItem> datas) {
            setList(byGroupData(datas));
        }

        /**
         * The new items are placed ahead of the current ones inside the caller's list, so that
         * list is modified. The whole set is then regrouped and resorted. Null or empty input
         * changes nothing.
         */
        public void addListData(List<WeightItem> datas) {
            if (datas == null || datas.size() == 0) return;
            List<WeightItem> olDatas = getData();
            datas.addAll(olDatas);
            setList(byGroupData(datas));
        }

        private float formatWeight(float weight) {
            return weight;
        }

        /**
         * unixtime is in seconds. The English pattern is formatted with the view's locale; when
         * the language is Chinese, the zh pattern is used instead.
         */
        private String formatDate(long unixtime, String zh, String en) {
            SimpleDateFormat format = new SimpleDateFormat(en, locale);
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                format = new SimpleDateFormat(zh);
            }
            return format.format(new Date(unixtime * 1000));
        }

        /**
         * Groups items by a formatted year-month key. The first item met for a key is stamped with
         * its own time and that key, so convert shows the heading above it; later items in the
         * same month are not stamped here. The groups are then flattened and sorted by measure
         * date, newest first. As a result, the stamped item need not be the top row of its month.
         */
        private List<WeightItem> byGroupData(List<WeightItem> datas) {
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

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
