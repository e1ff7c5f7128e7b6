/*
 * A LinearLayout that inflates a pull-to-refresh list of WMusic rows, shows each track's name,
 * artist and formatted size, and offers a multi-select mode. The inner adapter keeps checked state
 * in a map keyed by adapter position. Taps toggle an entry only while select mode is on, and
 * getSelectItems turns the checked positions back into items. Leaving select mode or removing
 * items clears the map, because positions shift. The decoration indents every row and paints a
 * thin divider under it. Callers drive refreshing through setOnRefreshListener and setRefreshing.
 */
package com.velrobex.watch.smart.view.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.music.WMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WatchMusicListView extends LinearLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private ListMusicAdapter musicAdapter;

    public WatchMusicListView(Context context) {
        super(context);

        initView(context);
    }

    public WatchMusicListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WatchMusicListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating attaches the layout to this view, so the findViewById calls below resolve
        // inside it and must come after this line.
        inflate(context, R.layout.watch_music_list_view, this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (RecyclerView) findViewById(R.id.list_view);
        musicAdapter = new ListMusicAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // Uses a 12dp inset on each side and a 1dp divider, both converted to pixels by dpTopx.
        listView.addItemDecoration(new ItemDecoration(dpTopx(12), dpTopx(1)));
        listView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps outside select mode are ignored here; the adapter's setSelectItem also
                // checks the flag.
                if (!musicAdapter.isSeleModle()) {
                    return;
                }
                musicAdapter.setSelectItem(position);
            }
        });
    }


    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isrefresh) {
        refreshLayout.setRefreshing(isrefresh);
    }

    public ListMusicAdapter getMusicAdapter() {
        return musicAdapter;
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, e.g. 1dp at density 1.5 gives
     * 1.5 + 0.5 = 2.0, which becomes 2px.
     */
    public int dpTopx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public class ListMusicAdapter extends BaseQuickAdapter<WMusic, BaseViewHolder> {

        /**
         * Keys are adapter positions, not items, so entries are only meaningful while the data is
         * unchanged; a missing key counts as unchecked.
         */
        private Map<Integer, Boolean> select;

        private boolean isSeleModle;

        public ListMusicAdapter() {
            super(R.layout.watch_music_item);
            select = new HashMap<>();
        }

        /**
         * Flips the stored state without redrawing; with no entry, isCheck is taken as the
         * previous state, so setSelectItem(3, false) on a fresh map stores true for position 3.
         */
        public void setSelectItem(int index, boolean isCheck) {
            if (!isSeleModle) {
                return;
            }
            boolean olcheck = select.get(index) == null ? isCheck : select.get(index);
            select.put(index, !olcheck);
        }

        protected void setSelectItem(int index) {
            if (!isSeleModle) {
                return;
            }
            // Toggles with absent treated as unchecked, then redraws every row so the radio
            // buttons match the map.
            boolean olcheck = select.get(index) == null ? false : select.get(index);
            select.put(index, !olcheck);
            notifyDataSetChanged();

        }

        /**
         * Walks the map in HashMap order, so the result need not follow list order; each true key
         * is used as an index into getData().
         */
        public List<WMusic> getSelectItems() {
            List<WMusic> arrs = new ArrayList<>();
            for (Iterator<Map.Entry<Integer, Boolean>> it = select.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, Boolean> enty = it.next();
                if (enty.getValue()) {
                    arrs.add(getData().get(enty.getKey()));
                }
            }
            return arrs;
        }

        public void removeItems(List<WMusic> items) {
            if (items == null || items.size() == 0) return;

            // Selection is dropped before removing because every removal shifts the positions of
            // the rows after it.
            select.clear();
            for (WMusic item : items) {
                remove(item);
            }
        }

        public boolean isSeleModle() {
            return isSeleModle;
        }

        /**
         * Switching select mode off discards all checks; the redraw shows or hides the radio
         * buttons in every row.
         */
        public void setSeleModle(boolean seleModle) {
            isSeleModle = seleModle;
            if (!seleModle)
                select.clear();
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, WMusic item) {
            TextView musicNameView = holder.findView(R.id.w_mus_name);
            TextView musicDesView = holder.findView(R.id.w_mus_des);
            ImageView onView = holder.findView(R.id.w_mus_on);
            // Every row hides this icon.
            onView.setVisibility(GONE);
            RadioButton checkView = holder.findView(R.id.w_mus_rbtn);
            checkView.setVisibility(isSeleModle ? VISIBLE : GONE);
            musicNameView.setText(item.getName());
            String size = Formatter.formatFileSize(getContext(), item.getSize());
            String art = item.getArtist();
            // A null artist becomes empty, so the text then starts with a space before the size.
            musicDesView.setText((art == null ? "" : art) + " " + size);
            // Finds the item's current position to read its checked flag from the position-keyed
            // map.
            int position = getItemPosition(item);
            boolean isCheck = select.get(position) == null ? false : select.get(position);
            checkView.setChecked(isCheck);
        }
    }

    /**
     * Insets each row by wSpace on both sides and draws a lineH-tall strip under every visible
     * child.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private int lineH;
        private int wSpace;

        public ItemDecoration(int wSpace, int lineH) {
            this.wSpace = wSpace;
            this.lineH = lineH;
            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#EEEEEE"));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only horizontal insets are set; no vertical space is reserved for the divider.
            outRect.left = wSpace;
            outRect.right = wSpace;
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);
                float left = child.getLeft();
                float right = child.getRight();
                float top = child.getBottom();
                float bottom = child.getBottom() + lineH;
                // Child edges already sit inside the wSpace offset, so the strip is inset a second
                // time, e.g. with wSpace 33px a child at left 33 gets a line starting at 66.
                canvas.drawRect(left + wSpace, top, right - wSpace, bottom, mPaint);
            }
        }

    }
}
