/*
 * Lists previously used devices in a pull-to-refresh RecyclerView whose rows are swipe menus, with
 * a footer row for adding a new device. The adapter binds each WearDevice to a LastDevItemView.
 * After setCurrDevice, it marks the row whose address matches the current device as connected,
 * draws that row from the current device object and turns off its swipe. Taps on a row or on its
 * remove button go through one child-click listener, are sorted by view id and passed to the item
 * or delete listener. Those listeners are read on each click, so callers can set them at any time.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.SwipeMenuLayout;
import com.alvivik.wear.model.WearDevice;

import java.util.Collections;
import java.util.List;

public class LastDevListView extends FrameLayout {
    private SwipeRefreshLayout refreshView;
    private RecyclerView listView;
    private View footView;
    private LastDevAdapter lastDevAdapter;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onDelClickListener;

    public LastDevListView(Context context) {
        super(context);
        initView(context);
    }

    public LastDevListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LastDevListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.scan_listview, this);
        refreshView = findViewById(R.id.swip_layout);
        listView = findViewById(R.id.dev_listview);
        footView = LayoutInflater.from(context).inflate(R.layout.last_foot_view, null);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        int space = getResources().getDimensionPixelSize(R.dimen.dp10);
        // One pixel size serves as the gap between rows, the side margins and the top padding of
        // the first row.
        listView.addItemDecoration(new DevDecoration(space, space, space));
        lastDevAdapter = new LastDevAdapter();
        listView.setAdapter(lastDevAdapter);
        lastDevAdapter.setFooterView(footView);

        // Close any open swipe menu when the finger is lifted
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (viewCache != null) {
                        viewCache.smoothClose();
                    }
                }
                // Returning false lets the RecyclerView still handle the event, so scrolling and
                // item clicks keep working.
                return false;
            }
        });
        lastDevAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // These two ids are the only ones registered in the adapter constructor, so no other
            // child view reaches this listener.
            if (view.getId() == R.id.last_itemview) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            } else if (view.getId() == R.id.rem_button) {
                if (onDelClickListener != null) {
                    onDelClickListener.onItemClick(adapter, view, position);
                }
            }
        });
    }

    public void setRefreshing(boolean b) {
        refreshView.setRefreshing(b);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshView.setOnRefreshListener(onRefreshListener);
    }

    public void setAddNewDeviceListener(View.OnClickListener listener) {
        // footView is the adapter's footer, so this listener fires when the add row is tapped.
        footView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDelListener(OnItemClickListener onItemClickListener) {
        this.onDelClickListener = onItemClickListener;
    }

    public void setDeviceList(List<WearDevice> deviceList) {
        lastDevAdapter.setList(deviceList);
    }

    public void addWeadevice(WearDevice wearDevice) {
        // The device is appended at the end of the list; the current device is not moved back to
        // the top.
        lastDevAdapter.addData(wearDevice);
    }

    public void setCurrDevice(WearDevice wearDevice, boolean isTop) {
        lastDevAdapter.setWearDevice(wearDevice, isTop);
    }

    private class LastDevAdapter extends BaseQuickAdapter<WearDevice, BaseViewHolder> {

        /**
         * This is the current device; while it is null, no row is shown as connected.
         */
        private WearDevice wearDevice;

        public LastDevAdapter() {
            super(R.layout.last_dev_item2);
            addChildClickViewIds(R.id.last_itemview);
            addChildClickViewIds(R.id.rem_button);
        }

        /**
         * The current device is swapped with the first row, not moved there, so [A, B, C] with C
         * current becomes [C, B, A]. An index of 0 needs no swap, and -1 (a null device or one not
         * in the list) leaves the order alone. notifyDataSetChanged rebinds every row, so the
         * previously connected row reverts to unconnected.
         */
        public void setWearDevice(WearDevice wearDevice, boolean isTop) {
            this.wearDevice = wearDevice;
            if (isTop) {
                int index = indexOff(wearDevice);
                if (index > 0) {
                    Collections.swap(getData(), index, 0);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Returns the first position whose address matches, ignoring case, so "aa:bb" matches
         * "AA:BB". It returns -1 for a null or absent device. Every address must be non-null,
         * because toUpperCase is called on both sides.
         */
        private int indexOff(WearDevice wearDevice) {
            if (wearDevice == null) {
                return -1;
            }
            List<WearDevice> datas = getData();
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (wearDevice.getAddress().toUpperCase().equals(datas.get(i).getAddress().toUpperCase())) {
                    index = i;
                    break;
                }
            }
            return index;

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, WearDevice wearDevice) {
            String wcode = wearDevice.getAddress().toUpperCase();
            // Addresses are compared in upper case, the same rule indexOff uses.
            boolean isConnect = this.wearDevice != null
                    && this.wearDevice.getAddress().toUpperCase().toUpperCase().equals(wcode);
            LastDevItemView lastDevItemView = baseViewHolder.findView(R.id.last_itemview);
            // The footer and other fixed view types are not swipe menus, so the cast is done only
            // for data rows.
            if (!isFixedViewType(baseViewHolder.getItemViewType())) {
                SwipeMenuLayout menu = (SwipeMenuLayout) baseViewHolder.itemView;
                // Both flags are set on every bind, so a recycled holder never keeps the setting
                // of the row it showed before. The connected row cannot be swiped, and every other
                // row can.
                menu.setSwipeEnable(!isConnect);
                menu.setLeftSwipe(!isConnect);
            }
            if (isConnect) {
                // The connected row is drawn from the stored current device rather than from the
                // list entry, so its name, version and battery come from that object.
                lastDevItemView.setConnectDevice(this.wearDevice);
            } else {
                lastDevItemView.setUnConnectDevice(wearDevice);
            }
        }
    }

    public class DevDecoration extends RecyclerView.ItemDecoration {
        private int heightSize = 0;
        private int withSize = 0;
        private int topPading = 0;

        public DevDecoration(int heightSize, int withSize, int topPading) {
            this.heightSize = heightSize;
            this.withSize = withSize;
            this.topPading = topPading;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each row gets half the gap above and half below, so two neighbouring rows sit a full
            // heightSize apart; with 10 pixels that is 5 + 5. The first row's top is topPading
            // instead, and the last row's bottom is the full heightSize.
            int currentpostion = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            outRect.right = withSize;
            outRect.left = withSize;
            outRect.top = heightSize / 2;
            outRect.bottom = heightSize / 2;
            if (currentpostion == 0) {
                outRect.top = topPading;
            }
            if (currentpostion == last) {
                outRect.bottom = heightSize;
            }
        }
    }

    public interface OnClickItemDeviceListener {
        public void onItemDevice(WearDevice wearDevice);
    }

    private int dpTopx(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dipValue * scale + 0.5f);
    }
}
