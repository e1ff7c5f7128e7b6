/*
 * Shows one group: a title, a "more" label, a divider line and a horizontal list of MarketAdapter
 * cells. The group's position is kept as a tag on the title view, and the more label's own tag
 * carries an object chosen by the caller. A tap on the more label reports that tag and the
 * position. A tap on a cell reports this view together with the adapter's arguments, so one host
 * listener can serve many groups.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.TListChild;

import java.util.List;

public class MarketItemView extends LinearLayout {

    private RecyclerView horListView;
    private TextView groupView;
    private TextView moreView;
    private View lineView;
    private MarketAdapter mAdapter;
    private OnItemMoreClickListener moreClickListener;
    private OnItemMarketClickListener onItemMarketClickListener;
    public MarketItemView(Context context) {
        super(context);
        initView(context);
    }

    public MarketItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.market_dial_item_view, this);
        horListView = findViewById(R.id.horiview);
        moreView = findViewById(R.id.more_tv);
        groupView = findViewById(R.id.group_name);
        lineView = findViewById(R.id.line_view);
        int row = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        // A column space of 0 gives cells no top or bottom offset, so only horizontal gaps are
        // added.
        horListView.addItemDecoration(new MHDecoration(row, 0));
        horListView.setAdapter(mAdapter = new MarketAdapter(context));
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(moreClickListener!=null){
                    // view is the more label, so its tag is the one set by
                    // setOnItemMoreClickListener; getPosition gives -1 if no position was set.
                    moreClickListener.onItemClick(view.getTag(),getPosition());
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if(onItemMarketClickListener!=null){
                    // Passing this view lets a listener shared by several groups tell which
                    // group's cell was tapped, for example through getPosition or getLableText.
                    onItemMarketClickListener.onItemClick(MarketItemView.this,adapter,view,position);
                }
            }
        });
    }

    public void setLableText(CharSequence text) {
        groupView.setText(text);
    }

    public CharSequence getLableText() {
        return groupView.getText();
    }

    public void setMoreText(CharSequence text) {
        moreView.setText(text);
    }

    public CharSequence getMoreText() {
        return moreView.getText();
    }

    public void setRect(boolean isRect) {
        mAdapter.setRect(isRect);
    }

    public void clearMemory(){
        mAdapter.clearMemory();
    }

    public void setDatas(List<TListChild> datas) {
        mAdapter.setList(datas);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mAdapter.setOnItemChildClickListener(onItemChildClickListener);
    }

    public void setPosition(int postion) {
        // Kept as a tag on the title view rather than in a field; getPosition reads it back.
        groupView.setTag(postion);
    }

    public int getPosition() {
        // The tag is unboxed as an Integer, so only setPosition should set it; with no tag the
        // result is -1.
        return (int) (groupView.getTag() == null ? -1 : groupView.getTag());
    }

    /**
     * Sets the tag, the position and the listener together; the tag is handed back unchanged on
     * each click.
     */
    public void setOnItemMoreClickListener(Object tag, int postion, OnItemMoreClickListener listener) {
        moreView.setTag(tag);
        setPosition(postion);
        moreClickListener = listener;
    }

    public void setOnItemMarketClickListener(OnItemMarketClickListener onItemClickListener){
        this.onItemMarketClickListener = onItemClickListener;
    }

    public void setVisibilityLine(boolean visibility) {
        // GONE also removes the line's space from the layout.
        lineView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * T is the type of the tag passed to setOnItemMoreClickListener; the field holding the
     * listener uses the raw type, so no type check happens at the call.
     */
    public interface OnItemMoreClickListener<T> {
        public void onItemClick(T tagObject, int postion);
    }

    public interface OnItemMarketClickListener{
        public void onItemClick(View itemVew, @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
    }
    /**
     * Spaces cells in a horizontal row. With rowSpace 20, inner cells get 10 on each side, so
     * neighbours are 20 apart, and the first and last cells get 20 on their outer side. Top and
     * bottom get the full columSpace.
     */
    public class MHDecoration extends RecyclerView.ItemDecoration {

        private int rowSpace;
        private int columSpace;

        public MHDecoration(int rowSpace, int columSpace) {
            this.rowSpace = rowSpace;
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // count is the last adapter index; a position at or past it marks the last cell.
            int count = state.getItemCount() - 1;
            outRect.left = rowSpace / 2;
            outRect.right = rowSpace / 2;
            outRect.top = columSpace;
            outRect.bottom = columSpace;
            if (position == 0) {
                outRect.left = rowSpace;
                outRect.right = rowSpace / 2;
            }
            if (position >= count) {
                outRect.left = rowSpace / 2;
                outRect.right = rowSpace;
            }
        }
    }
}
