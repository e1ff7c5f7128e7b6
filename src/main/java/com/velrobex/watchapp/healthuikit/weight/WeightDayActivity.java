/*
 * Lists the weight readings of a single day. That day comes from the WeightItem passed in the
 * intent under ITEM_DATA: its measure date sets the toolbar title and is sent to
 * NineSDK.health().getWeightDayDes, and the result replaces the adapter's list. Without that extra
 * nothing is loaded, and the adapter keeps its empty view. Each row shows the time of a reading,
 * the halved weight with the kilogram unit, and the halved change with a sign and a color.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weigth.WeightDayItem;
import com.bralelio.net.model.weigth.WeightItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightDayActivity extends ToolBarActivity implements OnRequestCallBack<List<WeightDayItem>> {

    /**
     * Key of the Serializable extra; it is cast to WeightItem, so any other type there throws
     * ClassCastException.
     */
    public final static String ITEM_DATA = "item";


    /**
     * Title patterns with month and day only; the Chinese one is used when the locale's language
     * is Chinese.
     */
    private String t_zhYYMM = "MM月dd日";
    private String t_enYYMM = "MMM dd";
    private RecyclerView dayListView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_weight_day;
    }

    private DayListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayListView = findViewById(R.id.daylistView);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        // locale must be set before the adapter is created, because DayListAdapter's field
        // initializer reads it for the unit text.
        locale = getResources().getConfiguration().locale;
        adapter = new DayListAdapter();
        // Inflated with no parent and handed to the adapter, which shows it while the list is
        // empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(getString(R.string.weight_list_nodata));
        adapter.setEmptyView(emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        dayListView.setLayoutManager(manager);
        dayListView.setAdapter(adapter);
        this.weightItem = (WeightItem) getIntent().getSerializableExtra(ITEM_DATA);
        if (weightItem != null) {
            long time = weightItem.getMeasuredate();
            setTitleText(formatDate(time, t_zhYYMM, t_enYYMM));
            onLoadData(time);
        }
    }

    /**
     * Sends the item's measure date to the SDK; this activity receives the response as the
     * callback.
     */
    private void onLoadData(long time) {
        NineSDK.health().getWeightDayDes(time, this);
    }

    /**
     * The time is in seconds, so it is multiplied by 1000 for Date; for example, 120 becomes
     * 120000 ms.
     */
    private String formatDate(long unixtime, String zh, String en) {
        SimpleDateFormat format = new SimpleDateFormat(en, locale);
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            format = new SimpleDateFormat(zh);
        }
        String date = format.format(new Date(unixtime * 1000));
        return date;
    }


    private WeightItem weightItem;
    private Locale locale;
    private View emptyView;

    /**
     * Inner class, so it reads the activity's locale and resources for its fields.
     */
    private class DayListAdapter extends BaseQuickAdapter<WeightDayItem, BaseViewHolder> {

        /**
         * Used for every language: an am/pm marker followed by hour and minute, formatted in the
         * activity's locale.
         */
        private String zh_yymm = "aa HH:mm";
        private String kmunit = UnitSetting.unitKg().getUnitText(locale);
        private String diffStr = getResources().getString(R.string.weight_day_diff);

        public DayListAdapter() {
            super(R.layout.weight_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, WeightDayItem item) {
            TextView mmDDTV = holder.findView(R.id.md_tv);
            TextView weightTv = holder.findView(R.id.weight_tv);
            TextView diffView = holder.findView(R.id.diff_tv);
            // The img_in view is hidden in every row.
            holder.findView(R.id.img_in).setVisibility(View.GONE);
            mmDDTV.setText(formatDate(item.getMeasuredate(), zh_yymm));
            weightTv.setText(formatWeight(item.getMeasurevalue()) + kmunit);
            // The change is halved in the same way as the weight before fomatDiff formats it.
            diffView.setText(fomatDiff(formatWeight(item.getDiff())));
        }

        /**
         * Zero gives "--". Otherwise the label is followed by the number, with "+" added for
         * gains, while losses already carry "-". Only the number is colored: with the label
         * "Change: " and 0.5, the text is "Change: +0.5" and the span runs from 8 to 12.
         */
        private CharSequence fomatDiff(float diff) {
            if (diff == 0)
                return "--";
            // One color for gains and another for losses.
            int color = Color.parseColor(diff > 0 ? "#F7B500" : "#FF5A36");
            String difftext = diffStr + (diff > 0 ? "+" + diff : diff);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(difftext);
            int start = diffStr.length();
            int end = difftext.length();

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            stringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;

        }

        private float formatWeight(float weight) {
            return UnitSetting.unitKg().formatFWeight(weight / 2);
        }

        public String formatDate(long unixtime, String zh) {
            SimpleDateFormat format = new SimpleDateFormat(zh, locale);
            String date = format.format(new Date(unixtime * 1000));
            return date;
        }

    }


    /**
     * Replaces the whole list; an empty result leaves the empty view showing.
     */
    @Override
    public void onSuccess(List<WeightDayItem> res) {
        adapter.setList(res);
    }

    /**
     * The list is left as it was, so if nothing was loaded the empty view stays.
     */
    @Override
    public void onFailed(int code, Throwable throwable) {

    }
}
