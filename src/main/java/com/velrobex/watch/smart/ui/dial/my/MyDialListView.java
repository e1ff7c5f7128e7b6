/*
 * Shows the user's watch faces in a three-column grid. A MyDialHeadView header above the grid
 * holds the custom dials, and a DialInstalAdapter fills the grid with installed dials. The
 * header's delete switch is forwarded into the adapter's delete mode. Taps on an item's delete
 * icon go to the registered OnDelInstDialListener with the item and its position. The selected
 * watch id is kept in three places, the header's tag, the header and the adapter, and
 * setSelectDialItem sets all three together.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public class MyDialListView extends RecyclerView {
    private MyDialHeadView headView;
    private DialInstalAdapter dialAdapter;
    private OnDelInstDialListener onDelInstDialListener;

    public MyDialListView(Context context) {
        super(context);
        initView(context);
    }

    public MyDialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDialListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Every constructor calls this, so the header, grid, spacing and adapter exist before any
     * setter is used. The decoration and the layout manager both use a span count of 3, and the
     * header is attached to the adapter before the adapter is set on the list.
     */
    public void initView(Context context){
        headView  =new MyDialHeadView(context);

        GridLayoutManager gridLayoutManager =  new GridLayoutManager(context ,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        this.addItemDecoration(new GridSpacingItemDecoration(3, dimensionPixelSize, true));
        this.setLayoutManager(gridLayoutManager);
        dialAdapter  = new DialInstalAdapter(context);
        dialAdapter.setHeaderView(headView);
        this.setAdapter(dialAdapter);


        // Toggling the header's switch puts the installed-dial grid in or out of delete mode; the
        // typecls argument is not used here.
        headView.setOnSwitchInstDialListener(new MyDialHeadView.OnSwitchDelDialListener() {
            @Override
            public void onClickItem(int typecls, boolean isCheck) {
                dialAdapter.switchDelModel(isCheck);
            }
        });

        dialAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only clicks on the view with id del_icon are forwarded; other child clicks are
                // ignored, and nothing happens while no listener is set.
                if(R.id.del_icon==view.getId()){
                    if(onDelInstDialListener!=null){
                        onDelInstDialListener.onDelItemDialClick((InstallDial) adapter.getItem(position),position);
                    }
                }
            }
        });
    }

    public void setHeadTypeView(int typeview){
        headView.setFootViewType(typeview);
    }

    /**
     * A null device leaves everything unchanged. Otherwise the header gets the device, the adapter
     * is told whether the device id is a W5 watch and is redrawn, and the device's current dial id
     * becomes the selection.
     */
    public void setWearDevice(WearDevice wearDevice){
        if(wearDevice==null) return;
        boolean isW5Watch = WBuild.isW5Watch(wearDevice.getDeviceId());
        headView.setWearDevice(wearDevice);
        dialAdapter.setRect(isW5Watch);
        dialAdapter.notifyDataSetChanged();
        setSelectDialItem(wearDevice.getDailId());
    }

    /**
     * 滚动到指定
     */
    public void scrollToWatchid(int watchid){
        // -1 stands for no watch id and ends without scrolling, as does a position of -1 from the
        // adapter; otherwise the scroll is posted to run 100 ms later on the view's queue.
        if(watchid == -1)  return;
        final int position = dialAdapter.getSelectWatchid(watchid);
        if(position == -1) return;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(position);
            }
        },100);
    }


    public int getCurrWatchId(){
        // Reads back the id that setSelectDialItem stored as the header's tag; returns 0 while no
        // id has been set.
        int watchid = headView.getTag()==null?0:(int) headView.getTag();
        return watchid;
    }

    public void setCustomDials(List<CustomDialModel> dials){
        headView.setList(dials);
    }

    public List<CustomDialModel> getCustomDials(){
       return headView.getDatas();
    }

    public void setInstallDials(List<InstallDial> dials){
        dialAdapter.setList(dials);
    }

    public List<InstallDial> getInstallDials(){
        return dialAdapter.getData();
    }

    /**
     * Keeps the header tag, header selection and adapter selection in step; getCurrWatchId depends
     * on the tag written here.
     */
    public void setSelectDialItem(int watchid){
        headView.setTag(watchid);
        headView.setSelectItem(watchid);
        dialAdapter.setSelectItem(watchid);
    }

    public boolean isSelectCusItem(int watchid) {
       return headView.isSelectItem(watchid);
    }

    public boolean isSelectInstallItem(int watchid) {
        return dialAdapter.isSelectItem(watchid);
    }

    /**
     * Asks the adapter, whereas isSwitchDelModel below asks the header, so the two states are read
     * separately.
     */
    public boolean isInstalDelModel(){
        return dialAdapter.isSwitchDelModel();
    }
    public boolean isSwitchDelModel(){
        return headView.isSwitchDelModel();
    }
    public void removeInstallDial(int position){
        dialAdapter.removeAt(position);
    }

    public void setOnAddCustomListener(OnClickListener onAddCustomListener){
        headView.setOnAddCustomListener(onAddCustomListener);
    }

    public void setEditCustomeItemDailListener(OnItemClickListener editCustomeItemDailListener) {
        headView.setEditCustomeItemDailListener(editCustomeItemDailListener);
    }

    public void setDelDialListener(MyDialHeadView.OnDelDialListener onDelDialListener) {
        headView.setOnDelDialListener(onDelDialListener);
    }

    public void setOnInstallDialListener(OnItemClickListener onInstallDialListener){
        dialAdapter.setOnItemClickListener(onInstallDialListener);
    }

    /**
     * 行间距
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 is the header, so one is subtracted to count grid items from 0.
            // The header (giving -1) and views with no adapter position (NO_POSITION, giving -2)
            // get no offsets.
            int position = parent.getChildAdapterPosition(view)-1; // item position
            if(position<0) return;
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, each column's right share plus its neighbour's left share make one
                // spacing. Example: spacing 30 and 3 columns give column 0 left 30 and right 10,
                // column 1 left 20 and right 20, and column 2 left 10 and right 30. Every gap,
                // including both outer edges, is therefore 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0 and inner gaps still total one spacing.
                // Spacing 30 gives left 0, 10, 20 and right 20, 10, 0 across the three columns,
                // and only rows after the first get a top margin.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    public interface OnDelInstDialListener{
        void onDelItemDialClick(InstallDial installDial,int position);
    }

    public void setOnDelInstDialListener(OnDelInstDialListener onDelInstDialListener) {
        this.onDelInstDialListener = onDelInstDialListener;
    }
}
