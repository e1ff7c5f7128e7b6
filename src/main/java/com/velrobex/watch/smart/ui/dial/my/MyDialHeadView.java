/*
 * Header of the dial page, showing the watch image, a horizontal list of custom dials with an add
 * button as the list footer, and two checkboxes for delete mode. The custom-dial checkbox switches
 * CustomAdapter directly, while the installed-dial checkbox only reports its state to
 * OnSwitchDelDialListener. Delete-icon taps go to OnDelDialListener, the footer tap to the
 * listener from setOnAddCustomListener, and item taps to the listener from
 * setEditCustomeItemDailListener. setWearDevice sets the shape used by both the add button and the
 * list previews.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.WatchImageView;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public class MyDialHeadView extends LinearLayout {

    /**
     * Checkbox labels: checked boxes show checkStr and unchecked boxes show unCheckStr.
     */
    private String checkStr;
    private String unCheckStr;

    private WatchImageView watchImageView;

    private CheckBox cusMagerView;
    private CheckBox instMagerView;
    private RecyclerView horizontalVIew;
    private ImageView cusAddView;
    private CustomAdapter customAdapter;
    private View foodView;

    public MyDialHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MyDialHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDialHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. Inflating comes first, because the findViewById lookups below
     * only find children that already exist.
     */
    private void initView(Context context) {
        inflate(context, R.layout.my_dial_head_view, this);
        horizontalVIew = findViewById(R.id.horiview);
        watchImageView = findViewById(R.id.watchview);

        cusMagerView = findViewById(R.id.c_mg);
        instMagerView = findViewById(R.id.m_mg);

        unCheckStr = getResources().getString(R.string.custom_uncheck_lable);
        checkStr = getResources().getString(R.string.custom_check_lable);
        int row = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        int colun = getResources().getDimensionPixelSize(R.dimen.decorn_colun_szie);
        // The row size sets the horizontal gaps between items and the column size sets the
        // vertical gaps.
        horizontalVIew.addItemDecoration(new Decoration(row, colun));
        // 定制添加按钮
        foodView = inflate(context, R.layout.my_add_circ_view, null);
        cusAddView = foodView.findViewById(R.id.cus_addview);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foodView.setLayoutParams(layoutParams);
        customAdapter = new CustomAdapter(context);
        // The footer counts in the adapter's item count, so Decoration treats the add button as
        // the last item.
        customAdapter.setFooterView(foodView);
        horizontalVIew.setAdapter(customAdapter);
        cusMagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state.
                boolean has = cusMagerView.isChecked();
                cusMagerView.setText(has ? checkStr : unCheckStr);
                customAdapter.switchDelModel(has);
            }
        });

        instMagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean has = instMagerView.isChecked();
                instMagerView.setText(has ? checkStr : unCheckStr);
                if (onSwitchDelDialListener != null) {//获取已经手表安装的表盘
                    // The position argument is always 1 here; the caller learns only whether the
                    // box is now checked.
                    onSwitchDelDialListener.onClickItem(1, has);
                }
            }
        });

        customAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only taps on the delete icon are handled, and they are ignored while no delete
                // listener is set.
                if (R.id.delicon_dial == view.getId() && onDelDialListener != null) {
                    CustomDialModel item = (CustomDialModel) adapter.getItem(position);
                    onDelDialListener.onDelItemClick(customAdapter, item, position);
                }
            }
        });
    }

    //设置手表底部按钮
    public void setFootViewType(int watchid) {
        // Only swaps the add-button picture; the list's image shape and the watch image are left
        // unchanged.
        boolean rect = WBuild.isW5Watch(watchid);
        cusAddView.setImageResource(rect ? R.drawable.add_rectdail_shape : R.drawable.add_circal_shape);
    }


    // 设置手表类型展示对应的样式，定制的表盘，
    public void setWearDevice(WearDevice device) {
        boolean rect = WBuild.isW5Watch(device.getDeviceId());
        cusAddView.setImageResource(rect ? R.drawable.add_rectdail_shape : R.drawable.add_circal_shape);
        watchImageView.setDevice(device);
        // setRect does not refresh the list, so call this before setList for the new shape to
        // apply to the previews.
        customAdapter.setRect(rect);
    }

    public void setList(List<CustomDialModel> dialList) {
        // The add button is hidden once the list holds 5 or more dials. For example, 4 custom
        // dials keep it visible and 5 hide it.
        customAdapter.setList(dialList);
        int size = customAdapter.getData().size();
        foodView.setVisibility(size >= 5 ? GONE : VISIBLE);
    }

    public List<CustomDialModel> getDatas() {
        List<CustomDialModel> models = customAdapter.getData();
        return models;
    }

    //更新定制表盘选中标记
    public void setSelectItem(int watchid) {
        // Clears every model's flag, then marks each model with this id, changing the models in
        // place before the redraw. An id not in the list leaves none selected.
        List<CustomDialModel> models = customAdapter.getData();
        for (CustomDialModel dialModel : models) {
            dialModel.setSelected(0);
            if (watchid == dialModel.getWatchid()) {
                dialModel.setSelected(1);
            }
        }
        customAdapter.notifyDataSetChanged();
    }


    /**
     * True only when a model with this id is also marked selected; the scan stops at the first
     * such model.
     */
    public boolean isSelectItem(int watchid) {
        List<CustomDialModel> models = customAdapter.getData();
        int size = models.size();
        boolean isSelect = false;
        for (int i = 0; i < size; i++) {
            CustomDialModel dialModel = models.get(i);
            if (dialModel.getSelected() == 1 && dialModel.getWatchid() == watchid) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }


    public boolean isSwitchDelModel() {
        return customAdapter.isSwitchDelModel();
    }




    public void setOnAddCustomListener(OnClickListener onClickListener) {
        foodView.setOnClickListener(onClickListener);
    }

    public void setEditCustomeItemDailListener(OnItemClickListener itemClickListener) {
        customAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Spacing between items. Example with rowSpace 20 and columSpace 16: inner items get 10 left
     * and right and 8 top and bottom, so neighbours sit 20 apart; the first item gets 20 on its
     * left and the last gets 20 on its right. With a single item the last-item rule runs second
     * and wins, giving 10 left and 20 right.
     */
    private class Decoration extends RecyclerView.ItemDecoration {
        private int rowSpace;
        private int columSpace;

        public Decoration(int rowSpace, int columSpace) {
            this.rowSpace = rowSpace;
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int currpos = parent.getChildAdapterPosition(view);
            int maxpos = state.getItemCount() - 1;
            outRect.left = rowSpace / 2;
            outRect.right = rowSpace / 2;
            outRect.top = columSpace / 2;
            outRect.bottom = columSpace / 2;
            if (currpos == 0) {
                outRect.left = rowSpace;
                outRect.right = rowSpace / 2;
            }
            if (currpos >= maxpos) {
                outRect.left = rowSpace / 2;
                outRect.right = rowSpace;
            }
        }
    }

    private OnSwitchDelDialListener onSwitchDelDialListener;

    public void setOnSwitchInstDialListener(OnSwitchDelDialListener listner) {
        this.onSwitchDelDialListener = listner;
    }

    /**
     * MyDialHeadView calls this with position 1 and the checkbox's new checked state.
     */
    public interface OnSwitchDelDialListener {//切换已安装表盘删除模式
        void onClickItem(int position, boolean has);
    }

    private OnDelDialListener onDelDialListener;

    public void setOnDelDialListener(OnDelDialListener onDelDialListener) {
        this.onDelDialListener = onDelDialListener;
    }

    public interface OnDelDialListener {
        void onDelItemClick(CustomAdapter customAdapter, CustomDialModel model, int position);
    }
}
