/*
 * Option dialog listing six Bright presets in a single-selection list, each labelled with its
 * duration in seconds or minutes. When the views are bound, the preset whose code equals the value
 * given to setBright is preselected. Tapping a row selects it, dismisses the dialog, and then
 * reports the chosen preset and its position to OnBrightItemListener. onStart sizes the window to
 * 60% of the screen height.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.api.Bright;

import java.util.List;

public class BrightDialog extends BasicOptionDialog {

    private BrightAdapter optAdapter;
    /**
     * Code of the preset to preselect, default 0; it is read only when the views are bound, so
     * setBright must come before that.
     */
    private int bright;
    private OnBrightItemListener onBrightItemListener;


    public BrightDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View root, Bundle savedInstanceState) {
        super.onViewHolder(root, savedInstanceState);

        optAdapter = new BrightAdapter(getContext());
        setAdapter(optAdapter);


        // The order of addData fixes the positions reported to the listener, from BRIGHT_0 at 0 to
        // BRIGHT_5 at 5.
        optAdapter.addData(Bright.BRIGHT_0);
        optAdapter.addData(Bright.BRIGHT_1);
        optAdapter.addData(Bright.BRIGHT_2);
        optAdapter.addData(Bright.BRIGHT_3);
        optAdapter.addData(Bright.BRIGHT_4);
        optAdapter.addData(Bright.BRIGHT_5);
        // The items have to be added before this call, because it scans getData for a matching
        // code.
        optAdapter.setSelectBright(bright);
        optAdapter.setSingel(true);
        optAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                optAdapter.selectItem(position, true);
                // This local shadows the field bright, which keeps the value passed to setBright.
                Bright bright = (Bright) adapter.getItem(position);
                // The dialog is dismissed before the listener runs.
                dismiss();
                if(onBrightItemListener != null){
                    onBrightItemListener.onItemBright(bright, position);
                }

            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.15f;
        lp.height = (int) (getScreenHeight() * 0.6f);
        window.setAttributes(lp);

    }


    public BrightDialog setBright(int bright) {
        this.bright = bright;
        return this;
    }

    public BrightDialog setOnBrightItemListener(OnBrightItemListener onBrightItemListener) {
        this.onBrightItemListener = onBrightItemListener;
        return this;
    }

    private class BrightAdapter extends OptionAdatpter<Bright>{

        private String unit_s;
        private String unit_m;
        public BrightAdapter(Context context) {
            super(context);
            unit_s = context.getString(R.string.time_second_unit);
            unit_m = context.getString(R.string.time_minute_unit);
        }


        /**
         * Selects the first item whose code equals bright; if none matches, nothing is selected.
         */
        public void setSelectBright(int bright){
            List<Bright> datas = getData();
            int count  = datas.size();
            for (int i = 0; i < count; i++) {
                // 查找 code 相同的。
                if(datas.get(i).getCode() == bright){
                    selectItem(i,true);
                    break;
                }
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, Bright item) {
            super.convert(holder, item);
            TextView labelView = holder.findView(R.id.lableview);
            labelView.setText(formatBright(item.getSeconds()));
        }


        /**
         * Values under 60 stay in seconds, and 60 or more become whole minutes by integer
         * division: 30 gives "30"+unit_s, 120 gives "2"+unit_m, and 90 gives "1"+unit_m.
         */
        private String formatBright(int seconds){
            String unit = unit_s;
            if(seconds >= 60){
                unit = unit_m;
                seconds = seconds / 60 ;
            }
            return seconds +unit;
        }
    }


    public interface OnBrightItemListener{
        void onItemBright(Bright bright, int position);
    }


}
