/*
 * Feeds RecordGroupModel pages to a BaseQuickAdapter as one flat list: setDatas replaces the rows
 * and addDatas appends a page, both after flatten marks each record's place in its day. Each row's
 * view is built in code and holds a date line, shown only for the first record of a day, and a
 * RecordListItemView whose divider shows on every other record. The header stays above all rows,
 * and the empty text appears only once a page reports zero total pages.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.model.sport.RecordGroupModel;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.TotalRecord;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The training history list: a header with the chosen date range, then the records of each page,
 * each day's group opened by its date; loads more pages through the adapter's load-more module.
 */
public class RecordTotalView extends RecyclerView {
    /**
     * Created once and kept for the view's whole life, with the date header added before it is
     * attached.
     */
    private final ReAdapter reAdapter = new ReAdapter();
    private final TextView topDateView;
    private final TextView emptyView;

    public RecordTotalView(Context context) {
        this(context, null);
    }

    public RecordTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        topDateView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // The header reaches up under the see-through status and tool bars on the page's green,
        // where its white range and the bar's white words read until the list is scrolled.
        int bar = ImmersionBar.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        topDateView.setPadding(pad, bar + pad, pad, pad);
        topDateView.setBackgroundColor(Color.parseColor("#2DB86C"));
        topDateView.setTextColor(Color.WHITE);
        reAdapter.addHeaderView(topDateView);
        emptyView = new TextView(context);
        emptyView.setPadding(pad, pad, pad, pad);
        emptyView.setText(R.string.music_empty);
        setAdapter(reAdapter);
    }

    public ReAdapter getReAdapter() {
        return reAdapter;
    }

    /** A page with no records at all shows the empty text. */
    public void setTotalRecord(TotalRecord record) {
        // Only a total of zero pages sets the empty view; a null record or any other count changes
        // nothing.
        if (record != null && record.getTotalpages() == 0) {
            reAdapter.setEmptyView(emptyView);
        }
    }

    public void setDatas(List<RecordGroupModel> groups) {
        reAdapter.setList(flatten(groups));
    }

    public void addDatas(List<RecordGroupModel> groups) {
        // addData appends, so earlier pages keep their rows and positions.
        reAdapter.addData(flatten(groups));
    }

    /** One row per record; the first of each day carries the day's date, the last closes it. */
    private static List<RecordHisModel> flatten(List<RecordGroupModel> groups) {
        List<RecordHisModel> list = new ArrayList<>();
        if (groups == null) return list;
        for (RecordGroupModel group : groups) {
            // A group with a null list adds no rows.
            List<RecordHisModel> items = group.getList() == null ? new ArrayList<>() : group.getList();
            for (int i = 0; i < items.size(); i++) {
                RecordHisModel item = items.get(i);
                // flatten writes into the record objects themselves: a day with three records gets
                // index 0, 1 and 2, with once set only on the first and end only on the third, and
                // a one-record day has both set.
                item.setCdate(group.getCdate());
                item.setOnce(i == 0);
                item.setEnd(i == items.size() - 1);
                item.setIndex(i);
                list.add(item);
            }
        }
        return list;
    }

    public void setTopDateText(CharSequence text) {
        topDateView.setText(text);
    }

    /** How far the list is scrolled, from the first visible row's position and offset. */
    public int getScollYDistance() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        View first = manager.findViewByPosition(position);
        // Estimates the offset by treating every row above as tall as the first visible one:
        // position 3 with a 200-pixel row whose top is at -50 gives 3*200+50 = 650. If no view is
        // found for that position, the result is 0.
        return first == null ? 0 : position * first.getHeight() - first.getTop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Wraps the library listener so callers receive the typed ReAdapter instead of the base
        // adapter.
        reAdapter.setOnItemClickListener((adapter, view, position) -> listener.onItemClick(reAdapter, view, position));
    }

    public interface OnItemClickListener {
        void onItemClick(ReAdapter adapter, View view, int position);
    }

    public static class ReAdapter extends BaseQuickAdapter<RecordHisModel, BaseViewHolder> implements LoadMoreModule {
        ReAdapter() {
            // Rows are built in code by onCreateDefViewHolder instead of from a layout id, so 0 is
            // passed.
            super(0);
        }

        @NonNull
        @Override
        protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout itemView = new LinearLayout(parent.getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setBackgroundColor(Color.WHITE);
            // RecyclerView.LayoutParams at full width so each row spans the list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView dateView = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            dateView.setPadding(pad, pad, pad, 0);
            itemView.addView(dateView);
            itemView.addView(new RecordListItemView(parent.getContext()));
            return createBaseViewHolder(itemView);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RecordHisModel item) {
            ViewGroup itemView = (ViewGroup) holder.itemView;
            // convert reads the children by index, so the order set in onCreateDefViewHolder, date
            // first and record second, must stay.
            TextView dateView = (TextView) itemView.getChildAt(0);
            dateView.setText(item.getCdate());
            dateView.setVisibility(item.isOnce() ? View.VISIBLE : View.GONE);
            RecordListItemView recordView = (RecordListItemView) itemView.getChildAt(1);
            recordView.setRecordHisModel(item);
            // The divider is hidden on a day's first record, where the date line already separates
            // it from the previous day.
            recordView.setLineVis(!item.isOnce());
        }
    }
}
