/*
 * A view that shows one finished training session. It fills a header with the type name, time
 * span, headline total and optional target progress, then builds a list of five value rows for
 * calories, time, steps, heart rate and the value labeled "ti". Records come from two sources: a
 * server history model through setRecordTotal and a local TrainRecord through setTrainRecord. Both
 * take a new list from the shared `models` built once in initValueItems, overwrite the value texts
 * by fixed index 0–4, and hand the list to setListItemView, which rebuilds the rows with dividers.
 * Timestamps are treated as seconds and formatted in the configured locale.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.user.UserInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//运动记录数据界面
public class TrainRecordView extends RelativeLayout {
    private RadiusProgressView targetBar;
    private TextView trainTypView, startEndView, totalKmView, kmUnitView, targetNameView, tgtProgressView, usNameView, watchNameView;
    private ImageView targetIconView, usHeadImgView;
    private View targetLayout, sheetBottom;
    private String targetLable, kmunitText;//总公里 单位
    /**
     * `units` lines up by index with `lables` and `itemIcons` (0–4). `targetUnits` is indexed by
     * target type 0–2, and `trainTypLables` by train type 0–2.
     */
    private String[] units, targetUnits, trainTypLables;
    private int[] itemIcons;
    private String[] lables;
    private String[] tiNames;
    private LinearLayout valueListView;
    private LinearLayout.LayoutParams itemParams;
    /**
     * Built once with five items. The per-record lists copy only this list, so the items
     * themselves are shared and keep whatever value text was set last.
     */
    private List<ItemValueModel> models = new ArrayList<>();
    private static final String TODAY_FORMAT = "HH:mm";

    public TrainRecordView(Context context) {
        super(context);
        initView(context);
    }

    public TrainRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.train_record_view, this);
        sheetBottom = findViewById(R.id.sheet_bottom);// 尾部 为了测试 安全距离 高度
        trainTypView = findViewById(R.id.traintypeview);//训练类型
        startEndView = findViewById(R.id.intvil_time_view);//开始结束时间
        targetIconView = findViewById(R.id.icon_record);//方向图标
        totalKmView = findViewById(R.id.total_km_view);//总公里
        kmUnitView = findViewById(R.id.reckm_unitview);//公里单位
        targetLayout = findViewById(R.id.target_layout);
        targetBar = findViewById(R.id.target_rec_bar);//目标bar
        targetBar.setMax(100);
        targetNameView = findViewById(R.id.target_rec_tv);//目标总值
        tgtProgressView = findViewById(R.id.progres_rec_tv);//进度值
        valueListView = findViewById(R.id.valueitem_view);
        usHeadImgView = findViewById(R.id.us_head_img);//用户头像
        usNameView = findViewById(R.id.us_name);//用户名字
        watchNameView = findViewById(R.id.watch_name);//手表名字
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//item params

        lables = new String[]{context.getString(R.string.record_cal_lable), context.getString(R.string.record_time_lable), context.getString(R.string.record_step_lable), context.getString(R.string.record_heart_lable), context.getString(R.string.record_ti_lable)};
        itemIcons = new int[]{R.mipmap.record_cal_icon, R.mipmap.record_time_icon, R.mipmap.record_step_icon, R.mipmap.record_heart_icon, R.mipmap.record_ti_icon};
        units = new String[]{context.getString(R.string.record_cal_unit), "", context.getString(R.string.record_step_unit), context.getString(R.string.record_heart_unit), ""};
        // This assignment also stores the km unit text in `kmunitText`, which is reused for the
        // headline distance unit.
        targetUnits = new String[]{kmunitText = UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale), context.getString(R.string.record_target_cal_unit), context.getString(R.string.record_target_time_unit)};
        trainTypLables = new String[]{context.getString(R.string.train_type_walk), context.getString(R.string.train_type_run), context.getString(R.string.train_type_cycl)};//类型 名字
        tiNames = context.getResources().getStringArray(R.array.train_ti_arr);
        targetLable = context.getString(R.string.train_target_text);
        // Must run after the arrays above are filled, since it reads all three of them by index.
        initValueItems();
    }

    //返回 底部安全距离
    public int getSheetBottomHeight() {
        // Measuring unconstrained gives a height even before layout has run.
        sheetBottom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = sheetBottom.getMeasuredHeight();
        return height;
    }


    private void initValueItems() {
        models.clear();
        for (int i = 0; i < lables.length; i++) {
            ItemValueModel itemmodel = new ItemValueModel();
            itemmodel.setType(i);
            itemmodel.setIcon(itemIcons[i]);
            itemmodel.setLable(lables[i]);
            itemmodel.setValueText("--");
            itemmodel.setUnitText(units[i]);
            // Time and "ti" have empty units, so their unit text is hidden; the other three show
            // theirs.
            itemmodel.setShowUnit(!TextUtils.isEmpty(units[i]));
            models.add(itemmodel);
        }
    }

    //设置手表用户头像 名字
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // A null or failed avatar load shows the default circular image in both cases.
        Glide.with(this)
                .asBitmap()
                .load(userInfo.getAvatar())
                .fallback(R.drawable.dial_circimg_def)
                .error(R.drawable.dial_circimg_def)
                .circleCrop()
                .into(usHeadImgView);
        usNameView.setText(userInfo.getNickname());
    }

    //设置手表名字
    public void setWatchName(CharSequence text) {
        watchNameView.setText(text);
    }

    //设置训练记录
    public void setRecordTotal(RecordHisModel hisModel) {

        if (hisModel == null) {
            return;
        }

        // Copies only the list; the setValueText calls below change the shared item objects.
        List<ItemValueModel> newModels = new ArrayList<>(models);
        long starttime = (long) hisModel.getStarttimestamp();
        long endTime = (long) hisModel.getEndtimestamp();
        setDateText(starttime, endTime);
        // The Chinese name is chosen for any "zh" language, including Traditional Chinese locales,
        // because isZH compares only the language.
        trainTypView.setText(isZH() ? hisModel.getSmname() : hisModel.getSmnameen());
        int traintyp = hisModel.getTraintype();
        // Types 0–2 show distance in the configured km unit. Any other type shows calories divided
        // by 1000 to two decimals, for example 12345 becomes "12.35".
        if (traintyp == 2 || traintyp == 1 || traintyp == 0) {
            targetIconView.setImageResource(R.mipmap.record_dire_icon);
            totalKmView.setText(UnitSetting.unitKm().formatKmValue(hisModel.getDistance()));
            kmUnitView.setText(kmunitText);
        } else {
            targetIconView.setImageResource(R.drawable.record_target_cal);
            totalKmView.setText(String.format("%1$.2f", hisModel.getCalorie() / 1000f));
            kmUnitView.setText(getContext().getString(R.string.record_cal_unit));
        }
        // The target block is shown only for a positive target whose type is 0–2, the range that
        // targetUnits covers.
        targetLayout.setVisibility(hisModel.getTarget() > 0 && hisModel.getTargettype() < 3 ? View.VISIBLE : View.GONE);
        targetBar.setProgress(hisModel.getGoalcompletion());
        tgtProgressView.setText(hisModel.getGoalcompletion() + "%");
        // The default is two decimals. Type 2 truncates to an integer (30.7 becomes "30"), and
        // type 0 uses the unit-aware km formatting.
        String value = String.format("%1$.2f", hisModel.getTarget());
        if (hisModel.getTargettype() == 2) {
            value = "" + (int) hisModel.getTarget();
        }
        if (hisModel.getTargettype() == 0) {
            value = UnitSetting.unitKm().formatKmValue(hisModel.getTarget());
        }

        if (hisModel.getTargettype() < 3) {
            // Only types 0–2 get a unit appended; any other type shows the bare value so the array
            // is never read out of range.
            targetNameView.setText(String.format(targetLable, value + targetUnits[hisModel.getTargettype()]));
        } else {
            targetNameView.setText(String.format(targetLable, value));
        }
        float calValue = hisModel.getCalorie();
        // The duration is widened to long before it is multiplied by 1000, so large values do not
        // overflow int.
        String totalTimeStr = DateTimeUtil.formatTime(((long) hisModel.getTraindurartion()) * 1000);
        int stepValue = hisModel.getStep();
        int heartValue = hisModel.getAverageheart();
        // An out-of-range level falls back to index 0; for example, level 7 with five names shows
        // the first name.
        int tiValue = hisModel.getLevel() >= 0 && hisModel.getLevel() < tiNames.length ? hisModel.getLevel() : 0;


        // For other types calories and steps are reset to "--" on the shared models.
        if (traintyp == 2 || traintyp == 1 || traintyp == 0) {
            newModels.get(0).setValueText(String.format("%1$.2f", calValue));
            newModels.get(2).setValueText(String.valueOf(stepValue));
        } else {
            newModels.get(0).setValueText("--");
            newModels.get(2).setValueText("--");
        }


        newModels.get(1).setValueText(totalTimeStr);
        newModels.get(3).setValueText(String.valueOf(heartValue));
        newModels.get(4).setValueText(tiNames[tiValue]);
        setListItemView(newModels);
    }

    //设置训练记录
    public void setTrainRecord(TrainRecord record) {
        if (record == null) {
            return;
        }

        List<ItemValueModel> newModels = new ArrayList<>(models);
        long starttime = record.getStartTime();
        long endTime = record.getEndTime();
        setDateText(starttime, endTime);
        // An empty or null name falls back to the label for the train type; train types 0–2 are
        // the ones that have a label.
        trainTypView.setText(TextUtils.isEmpty(record.getTrainName()) ? trainTypLables[record.getTrainType()] : record.getTrainName());
        if (record.getTrainType() == 2 || record.getTrainType() == 1 || record.getTrainType() == 0) {
            targetIconView.setImageResource(R.mipmap.record_dire_icon);
            totalKmView.setText(UnitSetting.unitKm().formatKmValue(record.getValueKm()));
            kmUnitView.setText(kmunitText);
        } else {
            targetIconView.setImageResource(R.drawable.record_target_cal);
            totalKmView.setText(String.format("%1$.2f", record.getValueCal() / 1000f));
            kmUnitView.setText(getContext().getString(R.string.record_cal_unit));
        }
        // Here the target is hidden only when it equals 0, so a negative target still shows the
        // block.
        targetLayout.setVisibility(record.getTargetValue() == 0 ? View.GONE : View.VISIBLE);
        targetBar.setProgress(record.getTargetProgress());
        String value = String.format("%1$.2f", record.getTargetValue());
        if (record.getTargetType() == 2) {
            value = "" + (int) record.getTargetValue();
        }
        if (record.getTargetType() == 0) {
            value = UnitSetting.unitKm().formatKmValue(record.getTargetValue());
        }
        targetNameView.setText(String.format(targetLable, value + targetUnits[record.getTargetType()]));
        float calValue = record.getValueCal();
        String totalTimeStr = record.getTotalTimeStr();
        int stepValue = record.getValueStep();
        int heartValue = record.getValueHeart();
        int tiValue = record.getValueTi();
        newModels.get(0).setValueText(String.format("%1$.2f", calValue));
        newModels.get(1).setValueText(totalTimeStr);
        newModels.get(2).setValueText(String.valueOf(stepValue));
        newModels.get(3).setValueText(String.valueOf(heartValue));
        newModels.get(4).setValueText(tiNames[tiValue]);
        setListItemView(newModels);
    }

    //设置item
    private void setListItemView(List<ItemValueModel> itemes) {
        // Clearing first means each call fully replaces the rows instead of adding to them.
        valueListView.removeAllViews();

        //item默认视图
        for (int i = 0; i < itemes.size(); i++) {
            ItemValueModel item = itemes.get(i);
            RecordItemView itemView = new RecordItemView(getContext());

            itemView.setIcon(item.getIcon());

            itemView.setLableText(item.getLable());

            itemView.setValueText(item.getValueText());

            itemView.setUnitText(item.getUnitText());
            itemView.setUnitVisi(item.isShowUnit());
            // Only the last row, "ti", gets the smaller 16 value text size.
            if (i == itemes.size() - 1)
                itemView.setValueTextSize(16);
            // A divider is added before every row except the first, so five rows get four
            // dividers.
            if (i != 0) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                // The divider is 0.8 dp tall; at density 3 that is (int)(2.4 + 0.5) = 2 px.
                valueListView.addView(lineView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpTopx(0.8f)));
            }
            valueListView.addView(itemView, itemParams);
        }
    }


    //设置时间
    public void setDateText(long sunixtime, long eunixtime) {//1586940692 1586944361
        // If either timestamp is 0, the previous text is left unchanged.
        if (sunixtime == 0 || eunixtime == 0) {
            return;
        }
        String formatdd = getResources().getString(R.string.train_record_date);
        // For a span within one day the end shows only HH:mm, for example "<start date>-10:32".
        // Otherwise both ends use the full date format.
        if (isSameDay(sunixtime, eunixtime)) {//同一天
            String start = formatTime(sunixtime, formatdd);
            String end = formatTime(eunixtime, TODAY_FORMAT);
            startEndView.setText(start + "-" + end);
        } else {
            String start = formatTime(sunixtime, formatdd);
            String end = formatTime(eunixtime, formatdd);
            startEndView.setText(start + "-" + end);
        }
    }

    //格式时间
    private String formatTime(long unixTime, String dateFormt) {
        Locale locale = getResources().getConfiguration().locale;
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormt, locale);
        // Input is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
        // expects.
        return dateFormat.format(new Date(unixTime * 1000));
    }

    //是否是同一天
    private boolean isSameDay(long sunixtime, long eunixtime) {//1586940692,1586944361,1587113526
        // Comparison uses the default time zone, so whether two times fall on the same day depends
        // on the device setting.
        Calendar s_calned = Calendar.getInstance();
        s_calned.setTimeInMillis(sunixtime * 1000);
        Calendar e_calned = Calendar.getInstance();
        e_calned.setTimeInMillis(eunixtime * 1000);
        boolean isSameYear = s_calned.get(Calendar.YEAR) == e_calned.get(Calendar.YEAR);
        boolean isSameMonth = s_calned.get(Calendar.MONTH) == e_calned.get(Calendar.MONTH);
        boolean isSameDay = s_calned.get(Calendar.DAY_OF_MONTH) == e_calned.get(Calendar.DAY_OF_MONTH);
        // Year, month and day-of-month must all match; matching the day alone would treat the 5th
        // of two different months as the same day.
        return isSameDay && isSameMonth && isSameYear;
    }

    //dp 2 px
    public int dpTopx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        // Touch events are passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isZH() {
        Locale locale = getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Locale.SIMPLIFIED_CHINESE contributes only its language code "zh", so the region is
        // ignored.
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language);
    }

    /**
     * One row's display data. `type` holds the row index 0–4 set in initValueItems, and
     * `isShowUnit` is true only when the unit text is non-empty.
     */
    private class ItemValueModel implements Serializable {
        private int type;
        private int icon;
        private String lable;
        private String valueText;
        private String unitText;
        private boolean isShowUnit;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getValueText() {
            return valueText;
        }

        public void setValueText(String valueText) {
            this.valueText = valueText;
        }

        public String getUnitText() {
            return unitText;
        }

        public void setUnitText(String unitText) {
            this.unitText = unitText;
        }

        public boolean isShowUnit() {
            return isShowUnit;
        }

        public void setShowUnit(boolean showUnit) {
            isShowUnit = showUnit;
        }
    }


}
