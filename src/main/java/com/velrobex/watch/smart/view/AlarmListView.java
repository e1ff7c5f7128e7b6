/*
 * Shows alarms in a vertical RecyclerView with an AlarmAddView footer, and forwards listeners and
 * list edits to an inner adapter. Every method that changes the list or the edit mode then calls
 * checkAddAlarm, which hides the footer's add button once five or more alarms exist. Each row
 * shows the time, the repeat labels and an enable switch, and in edit mode the switch gives way to
 * the edit and delete controls. Toggling a switch writes the new enable flag into the item and
 * reports that item through OnChangeListener.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class AlarmListView extends LinearLayout{

    private RecyclerView alarmListView;
    private AlarmAdapter adapter;

    private AlarmAddView addView;

    public AlarmListView(Context context) {
        super(context);
        initView(context);
    }

    public AlarmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlarmListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.alarm_list_view, this);
        alarmListView = findViewById(R.id.alarm_listview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both spacing values come from the same dp12 dimension, so Decoration gets equal
        // horizontal and vertical spacing.
        int with = (int) getResources().getDimension(R.dimen.dp12);
        int height = (int) getResources().getDimension(R.dimen.dp12);
        alarmListView.addItemDecoration(new Decoration(with, height));
        alarmListView.setLayoutManager(manager);
        addView = new AlarmAddView(context);
        // Labels for repeat indices; formatRepeat looks each index of an alarm's repeat array up
        // in this array.
        String[] arr = getResources().getStringArray(R.array.alarm_repeat_arr);
        adapter = new AlarmAdapter(arr);
        // The footer lives inside the adapter, so it scrolls after the last alarm and counts as
        // one more adapter item.
        adapter.setFooterView(addView);
        alarmListView.setAdapter(adapter);

    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener){
        adapter.setOnItemChildClickListener(listener);
    }

    public void setOnChangeListener(OnChangeListener listener){
        adapter.setOnChangeListener(listener);
    }

    public void setAddClickListener(View.OnClickListener listener){
        addView.setOnAddListener(listener);
    }

    public void setOnSyncListener(View.OnClickListener listener){
        addView.setOnSyncListener(listener);
    }

    public void setSyncEnabled(boolean enbaled){
        addView.setSyncEnabled(enbaled);
    }

    public void switchEditModel(boolean openDel){
        adapter.switchEditModel(openDel);
        checkAddAlarm();
    }

    public boolean isEditModel(){
        return adapter.isEditMode();
    }

    public void setAlarmList(List<AlarmItem> alarmList){
        adapter.setList(alarmList);
        checkAddAlarm();
    }

    public List<AlarmItem> getAlarmList(){
        return adapter.getData();
    }

    public void delectAlarmItem(int index){
        adapter.removeAt(index);
        checkAddAlarm();
    }

    public void upDateAlarmItem(AlarmItem item){
        adapter.upDateAlarmItem(item);
        checkAddAlarm();
    }

    public void addAlarmItem(AlarmItem item){
        adapter.addData(item);
        checkAddAlarm();
    }

    /**
     * Five is the cap: with 4 alarms the add button is VISIBLE, and with 5 or more it is GONE. The
     * sync button is not affected.
     */
    private void checkAddAlarm(){
        int count = adapter.getData().size();
        addView.setAddButtonVisibility(count < 5 ? VISIBLE : GONE);
    }


    /**
     * Adds withSize on both sides and half of heightSize above and below each row, so neighbours
     * are a full heightSize apart. The first row gets a full top gap and the last position a full
     * bottom gap, and that last position counts the footer. With heightSize 24 px, inner gaps are
     * 12+12 and the outer edges get 24.
     */
    private class Decoration extends RecyclerView.ItemDecoration{
        private int heightSize = 0;
        private int withSize = 0;

        public Decoration(){ }

        public Decoration(int heightSize, int withSize) {
            this.heightSize = heightSize;
            this.withSize = withSize;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int first = parent.getChildAdapterPosition(view);
            int count = state.getItemCount() - 1;
            outRect.right = withSize;
            outRect.left = withSize;
            outRect.top = heightSize / 2;
            outRect.bottom =  heightSize / 2;
            if(first == 0){
                outRect.top = heightSize;
            }
            if(first == count) {
                outRect.bottom = heightSize;
            }
        }
    }



    /**
     * Binds AlarmItem rows from alarm_item_layout; the edit and delete views are registered as
     * child-click ids so the host's OnItemChildClickListener receives their taps.
     */
    private class AlarmAdapter extends BaseQuickAdapter<AlarmItem, BaseViewHolder>{

        private String format = "%02d:%02d";

        private String[] repeats;

        private OnChangeListener onChangeListener;

        public void setOnChangeListener(OnChangeListener onChangeListener) {
            this.onChangeListener = onChangeListener;
        }

        public AlarmAdapter(String[] repeats) {
            super(R.layout.alarm_item_layout);
            this.repeats = repeats;
            addChildClickViewIds(R.id.edit_alram, R.id.dele_alram);
        }

        /**
         * Shared by every row; switchEditModel changes it and rebinds all rows.
         */
        private boolean isEditMode = false;

        @Override
        protected void convert(BaseViewHolder holder, AlarmItem item) {
            // A null item shows the "--:--" and "--" placeholders; otherwise hour 7 and minute 5
            // format as "07:05".
            String timestr = null;
            int[] replist = null;
            if(item != null){
                timestr = String.format(format, item.getHour(), item.getMinute());
                replist = item.getRepeat();
            }
            // The repeat_count resource is used as a format string filled with the joined repeat
            // labels.
            String repeat = getContext().getString(R.string.repeat_count);
            holder.setText(R.id.alarm_time_tv,  TextUtils.isEmpty(timestr) ? "--:--" : timestr);
            holder.setText(R.id.alarm_type_tv, String.format(repeat, (replist == null ? "--" : formatRepeat(replist, repeats))));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The footer has a fixed view type and none of the alarm widgets, so it gets only the
            // base binding.
            if(isFixedViewType(holder.getItemViewType())){
                return;
            }
            LinearLayout delLayout = (LinearLayout) holder.findView(R.id.edt_alram_layout);
            SwitchButton switchButton = (SwitchButton) holder.findView(R.id.alarm_switch);
            TextView timeTv = (TextView) holder.findView(R.id.alarm_time_tv);
            TextView typeTV = (TextView) holder.findView(R.id.alarm_type_tv);
            // INVISIBLE keeps the delete layout's space outside edit mode, while the switch is
            // removed from layout only in edit mode.
            delLayout.setVisibility(isEditMode ? VISIBLE : INVISIBLE);
            switchButton.setVisibility(isEditMode? GONE : VISIBLE);
            // The position tag lets the single shared changeListener find which item a switch
            // belongs to.
            switchButton.setTag(position);
            boolean hasCheck = false;
            if(getData().get(position) != null) {
                hasCheck =  getData().get(position).getEnable() == 1;
            }
            // Zero animation and setCheckedNoEvent set a recycled switch to the item's state
            // without animating or firing changeListener.
            switchButton.setAnimationDuration(0);
            switchButton.setCheckedNoEvent(hasCheck);
            switchButton.setOnCheckedChangeListener(changeListener);
            // Enabled alarms use alarm_color4 and disabled ones alarm_colorA, for both text views.
            int color = hasCheck ?getContext().getResources().getColor(R.color.alarm_color4)
                                 : getContext().getResources().getColor(R.color.alarm_colorA);
            timeTv.setTextColor(color);
            typeTV.setTextColor(color);
        }

        /**
         * Writes 1 or 0 into the tapped item's enable flag and rebinds all rows so the colours
         * follow. It then passes the updated item to onChangeListener if one is set.
         */
        private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int p = (int) buttonView.getTag();
                getData().get(p).setEnable(isChecked ? 1 : 0);
                notifyDataSetChanged();
                if(onChangeListener != null){
                    onChangeListener.onSwitchChange(getData().get(p));
                }
            }
        };

        public void switchEditModel(boolean openDel){
            this.isEditMode = openDel;
            notifyDataSetChanged();
        }

        public boolean isEditMode() {
            return isEditMode;
        }

        /**
         * Replaces the first item whose id equals the given item's id; if none matches, the list
         * is left unchanged.
         */
        public void upDateAlarmItem(AlarmItem item){
            List<AlarmItem> list = getData();
            int index = -1;
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).getId() == item.getId()){
                    index = i;
                    break;
                }
            }
            if(index != -1){
                setData(index, item);
            }
        }

        /**
         * Joins the label for each index with single spaces, wrapping indices with p %
         * repeats.length; with 7 labels, indices 1 and 8 both map to label 1. An empty repeat
         * array returns ""; otherwise the trailing space is cut off.
         */
        private String formatRepeat(int[] repeatlist, String[] repeats){
            String repeatstr = "";
            for(int p : repeatlist){
                repeatstr = repeatstr + repeats[p % repeats.length] + " ";
            }
            if(TextUtils.isEmpty(repeatstr)){
                return "";
            }
            return repeatstr.substring(0, repeatstr.length()-1);
        }


    }

    /**
     * Host callbacks; onSwitchChange receives an item after the adapter changes its enable flag.
     */
    public interface OnChangeListener{

        void onSwitchChange(AlarmItem item);

        void onChange(boolean open);
    }
}
