/*
 * Shows a device's details in a dialog, as a list of labels and values with a footer that holds
 * the close and unbind buttons. The device given to setDevice is read only when onViewHolder
 * builds the list, so setDevice has to be called before that runs. The unbind listener is read at
 * click time, so it can be set later. Each label from a string array is paired by index with one
 * of five value strings, and all five stay "--" when no device is set. onStart then sizes the
 * window and dims what is behind it.
 */
package com.velrobex.watch.smart.ui.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.dialog.BasicDialog;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceVersinDialog extends BasicDialog {
    private RecyclerView listView;
    private WearDevice device;
    private VSItemAdapter itemAdapter;
    private List<VsItem> datas;
    private TextView closeButton;
    private TextView unBinButton;
    private String[] lables;
    private View footView;

    public DeviceVersinDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContainerView() {
        return R.layout.device_version_desc_view;
    }

    @Override
    protected void onViewHolder(View rootView, Bundle savedInstanceState) {
        super.onViewHolder(rootView, savedInstanceState);
        listView = (RecyclerView) rootView.findViewById(R.id.list_v_view);
        footView = LayoutInflater.from(getContext()).inflate(R.layout.version_foot_view, null);
        unBinButton = (TextView) footView.findViewById(R.id.unbin_btn);
        closeButton = (TextView) footView.findViewById(R.id.close_btn);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        // Decoration adds space only above the first row and below the last; the rows in between
        // get no gap.
        listView.addItemDecoration(new Decoration((int) dp2px(12)));

        lables = getContext().getResources().getStringArray(R.array.version_arr_lable);
        // The values run in this order: name, version, address, hardware version, model name. Each
        // label takes the entry at its own index, so the label array can have at most five
        // entries.
        String[] subTexts = new String[]{"--", "--", "--", "--", "--"};
        if (device != null) {
            String name = device.getName();
            String version = device.getVersion();
            String bd = device.getAddress();
            String hd = device.getHardware();
            // The model name comes from matching the device id against the WBuild codes.
            WBuild wb = WBuild.matchCode(device.getDeviceId());
            subTexts[0] = name;
            // The "V" prefix is added to the raw text, so a version of 1.2 shows as V1.2.
            subTexts[1] = "V" + version;
            subTexts[2] = bd;
            subTexts[3] = "V" + hd;
            subTexts[4] = wb.getName();

        }

        datas = new ArrayList<>();
        for (int i = 0; i < lables.length; i++) {
            VsItem vsItem = new VsItem();
            vsItem.setLable(lables[i]);
            vsItem.setSubText(subTexts[i]);
            datas.add(vsItem);
        }
        itemAdapter = new VSItemAdapter();
        // The footer is a fixed adapter item that follows the data rows, so the close and unbind
        // buttons scroll with the list.
        itemAdapter.setFooterView(footView);
        listView.setAdapter(itemAdapter);
        itemAdapter.setList(datas);
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        unBinButton.setOnClickListener(v -> {
            // The listener gets this dialog and 0 as its which argument. The dialog is not
            // dismissed here, so closing it after an unbind is left to the listener.
            if (onUnBinClickListener != null) {
                onUnBinClickListener.onClick(this, 0);
            }
        });
    }

    public DeviceVersinDialog setDevice(WearDevice device) {
        this.device = device;
        return this;
    }

    public DeviceVersinDialog setOnUnBinClickListener(DialogInterface.OnClickListener onUnBinClickListener) {
        this.onUnBinClickListener = onUnBinClickListener;
        return this;
    }

    private DialogInterface.OnClickListener onUnBinClickListener;

    /**
     * One row of the list: a label from the string array and its value text.
     */
    private class VsItem {
        private String lable;
        private String subText;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getSubText() {
            return subText;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }
    }

    /**
     * Binds each VsItem to version_item_view by writing the label and the value into that layout's
     * two text views.
     */
    private class VSItemAdapter extends BaseQuickAdapter<VsItem, BaseViewHolder> {

        public VSItemAdapter() {
            super(R.layout.version_item_view);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VsItem vsItem) {
            TextView lableView = baseViewHolder.findView(R.id.lable_vs);
            TextView subTextView = baseViewHolder.findView(R.id.sub_text_vs);
            lableView.setText(vsItem.getLable());
            subTextView.setText(vsItem.getSubText());

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        // Changes to these attributes take effect only once setAttributes is called below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0F;
        // The dialog itself stays fully opaque, and the content behind it is dimmed by 0.3.
        lp.dimAmount = 0.3F;
        // The width is the screen width less dp2px(96). For example, on a 1080-pixel screen where
        // dp2px(96) is 288, the dialog is 792 pixels wide.
        lp.width = (int) (getScreenWidth() - dp2px(96));
        window.setAttributes(lp);
    }

    private class Decoration extends RecyclerView.ItemDecoration {
        private int columSpace;

        public Decoration(int columSpace) {
            this.columSpace = columSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The last position comes from the state's item count, which includes the adapter's
            // footer. With five rows plus the footer, only the footer at position 5 gets the
            // bottom gap.
            int currPostion = parent.getChildAdapterPosition(view);
            int lastPosition = state.getItemCount() - 1;
            outRect.top = 0;
            outRect.bottom = 0;
            // A list with a single item is both first and last, so it gets both gaps.
            if (currPostion == 0) {

                outRect.top = columSpace;
            }
            if (currPostion == lastPosition) {
                outRect.bottom = columSpace;
            }
        }
    }
}
