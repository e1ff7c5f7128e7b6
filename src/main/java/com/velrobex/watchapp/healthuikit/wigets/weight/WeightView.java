/*
 * Builds an Android weight-entry panel: a ruler for picking a weight, a label that echoes the
 * ruler value, a record button, date and status tips, and a tabbed pager with BMI, basal
 * metabolism and heart-rate-range pages. Weights cross the ruler boundary halved and kg-formatted
 * on the way in and doubled on the way out, so setWeightValue and getWeightValue are inverses
 * apart from unit conversion. Page data is written through setBmiDatas, setBasicDatas and
 * setHeartDatas, and only reaches the screen after notifyPageChanged copies the list into the
 * adapter and forces every page to be rebuilt.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.unit.WeightUnit;
import com.velrobex.watch.widgets.tabLayout.TabLayout;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.api.BmiLevel;
import com.velrobex.watchapp.healthuikit.model.PageMode;
import com.bralelio.net.model.weigth.WeightBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightView extends LinearLayout {
    private TextView mValueTextView;
    private View dateLayout;
    private WeightRulerView mRulerView;
    private Button recordBtn;
    private TextView unitLable;
    private TextView dateView;
    private TextView stateView;
    private TabLayout tabLayout;
    private WeightViewPager viewPager;
    private WeightPageAdater pageAdater;
    private String[] menuLables;
    private SimpleDateFormat dateFormat;
    private String unittext;
    private String recordOK;
    private String recordOK1;
    private String recordFail;
    private String recordFail1;
    private WeightBody weightBody;
    // ruler
    private float value, maxValue, minValue;
    /**
     * Tick spacing handed to the ruler; value, maxValue and minValue above hold the already-halved
     * ruler values, not the raw weights.
     */
    private int space;

    // page
    private List<PageMode> pageModes = new ArrayList<>();
    /**
     * These three models are kept as fields and mutated in place, so the setters only need to
     * re-store them at fixed indices 0, 1 and 2 of pageModes.
     */
    private PageMode bmiModel = new PageMode();
    private PageMode basicModel = new PageMode();
    private PageMode heartModel = new PageMode();
    private Locale locale;

    public WeightView(Context context) {
        super(context);
        initView(context);
    }

    public WeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WeightBody getWeightBody() {
        return weightBody;
    }

    public void setWeightBody(WeightBody weightBody) {
        this.weightBody = weightBody;
    }

    private void initView(final Context context) {
        // Raw defaults before halving: setRulerParams turns 5 and 500 into ruler bounds of 2.5 and
        // 250.
        value = 5;
        maxValue = 500;
        minValue = 5;
        space = 1;
        locale = getResources().getConfiguration().locale;
        inflate(context, R.layout.weight_view, this);
        mValueTextView = findViewById(R.id.weight_value);
        mRulerView = findViewById(R.id.rulerview);
        recordBtn = findViewById(R.id.record_btn);
        unitLable = findViewById(R.id.w_unit_lable);
        dateView = findViewById(R.id.date_tv);
        dateView.setVisibility(View.GONE);
        stateView = findViewById(R.id.state_tv);
        dateLayout = findViewById(R.id.date_layout);
        tabLayout = findViewById(R.id.tab_lable);
        viewPager = findViewById(R.id.viewpage);
        menuLables = getResources().getStringArray(R.array.wght_menus);
        unittext = UnitSetting.unitKg().getUnitText(locale);
        recordOK = getResources().getString(R.string.weight_record_ok);
        recordOK1 = getResources().getString(R.string.weight_record_ok1);
        recordFail = getResources().getString(R.string.weight_record_fail);
        recordFail1 = getResources().getString(R.string.weight_record_fail1);
        // String.valueOf(0.0f) gives "0.0", so the label starts with ".0" shrunk by
        // setTextSpannable.
        setTextSpannable(mValueTextView, String.valueOf(0.0f));
        mRulerView.setValueChangeListener(valueChangeListener);
        // Used by the tip methods to format record timestamps in the device locale.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.tip_date_format), locale);

        setRulerParams(value, minValue, maxValue, space);

        pageAdater = new WeightPageAdater();
        pageAdater.setTitles(menuLables);
        viewPager.setAdapter(pageAdater);

        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps all three pages alive instead of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(3);


        setUnit(unittext);
        setWeightValue(minValue);
        // The models must be added in this order before any setter runs, because the setters call
        // pageModes.set with indices 0 to 2 and would throw on a shorter list.
        pageModes.add(bmiModel);
        pageModes.add(basicModel);
        pageModes.add(heartModel);
        pageAdater.setPageModes(pageModes);
        pageAdater.notifyDataSetChanged();
    }

    public void setRulerParams(float value, float minValue, float maxValue, int space) {
        // Each bound is halved, then formatted by the kg unit, e.g. a value of 5 becomes 2.5 on
        // the ruler.
        this.value = UnitSetting.unitKg().formatFWeight(value / 2f);
        this.minValue = UnitSetting.unitKg().formatFWeight(minValue / 2f);
        this.maxValue = UnitSetting.unitKg().formatFWeight(maxValue / 2f);
        this.space = space;
        mRulerView.setParam(10, 24, 24, 14, 9, 12);
        mRulerView.initViewParam(this.value, this.minValue, this.maxValue, this.space);
    }

    private void setUnit(CharSequence charSequence) {
        unitLable.setText(charSequence);
    }

    public void setOnRecordListener(OnClickListener listener) {
        recordBtn.setOnClickListener(listener);
    }

    /**
     * Only updates the model; nothing on screen changes until notifyPageChanged is called.
     */
    public void setBmiDatas(float bmi) {
        bmiModel.setBmi(bmi);
        bmiModel.setBmiMode(BmiLevel.getLevel(bmi));
        pageModes.set(0, bmiModel);
    }

    public void setBasicDatas(float basal) {
        basicModel.setBasalMeta(basal);
        pageModes.set(1, basicModel);
    }

    /**
     * Parses a range such as "60~80" or "60-80" into five evenly spaced thresholds: step (80-60)/4
     * = 5 gives [60, 65, 70, 75, 80]. Empty input keeps 0 and 100, giving [0, 25, 50, 75, 100]. A
     * lone "60" sets start, then thrs[1] throws and is caught, leaving end 100 and [60, 70, 80,
     * 90, 100].
     */
    public void setHeartDatas(String thr) {
        heartModel.setThr(thr);
        int end = 100, start = 0;
        List<Integer> thrRanges = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(thr)) {
                thr = thr.replace("~","-");
                String[] thrs = thr.split("-");
                start = Integer.parseInt(thrs[0]);
                end = Integer.parseInt(thrs[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Integer division drops the remainder, so the last step is uneven when the span isn't
        // divisible by 4; the final entry is always end itself.
        int level = (end - start) / 4;
        for (int i = 0; i < 5; i++) {
            if (i == 4) {
                thrRanges.add(end);
                break;
            }
            thrRanges.add(start + level * i);
        }
        heartModel.setThrRange(thrRanges);
        pageModes.set(2, heartModel);
    }

    /**
     * Must follow the setters: it copies the list into the adapter, and the adapter's
     * notifyDataSetChanged makes each existing page return POSITION_NONE once so it is recreated
     * with the new data.
     */
    public void notifyPageChanged() {
        pageAdater.setPageModes(pageModes);
        pageAdater.notifyDataSetChanged();
    }

    /**
     * time is in seconds and is multiplied by 1000 for Date; a zero time hides the whole date
     * layout. Differs from showGetTips only in using the recordOK1 and recordFail1 strings.
     */
    public void showTips(long time, boolean recordFlag) {
        dateLayout.setVisibility(time == 0  ? GONE :VISIBLE);
        dateView.setVisibility(VISIBLE);
        String dateStr = dateFormat.format(new Date(time * 1000));
        dateView.setText(dateStr);
        stateView.setText(recordFlag ? recordOK1 : recordFail1);
    }

    public void showGetTips(long time, boolean recordFlag) {
        dateLayout.setVisibility(time == 0  ? GONE :VISIBLE);
        dateView.setVisibility(VISIBLE);
        String dateStr = dateFormat.format(new Date(time * 1000));
        dateView.setText(dateStr);
        stateView.setText(recordFlag ? recordOK : recordFail);
    }


    /**
     * Halves the weight and formats it in kg before moving the ruler, mirroring the doubling in
     * getWeightValue.
     */
    public void setWeightValue(float weightValue) {
        float temp = weightValue / 2;
        float valuestr = UnitSetting.unitKg().formatFWeight(temp);
        mRulerView.setValue(valuestr);
    }

    /**
     * When UnitSetting.getUnit() returns 1, the ruler reading goes through WeightUnit.lbTokg
     * before being doubled back to the caller's scale.
     */
    public float getWeightValue() {
        float len = mRulerView.getValue();
        if (UnitSetting.getUnit() == 1) {
            len = WeightUnit.lbTokg(len, 1);
        }
        return len * 2f;
    }

    /**
     * Shrinks the last two characters to 30% size, e.g. "72.5" shows ".5" small; String.valueOf of
     * a float always has at least three characters, so index never goes negative here.
     */
    private void setTextSpannable(TextView textView, String value) {
        SpannableString spannableString = new SpannableString(value);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.3f);
        int index = value.length() - 2;
        spannableString.setSpan(relativeSizeSpan, index, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Keeps the big value label in step with every ruler movement.
     */
    private WeightRulerView.OnValueChangeListener valueChangeListener = new WeightRulerView.OnValueChangeListener() {
        @Override
        public void onValueChange(float value) {
            setTextSpannable(mValueTextView, String.valueOf(value));
        }
    };

    public void setOnToRecordListener(OnClickListener listener) {
        dateView.setOnClickListener(listener);
    }

    /**
     * Keeps its own copy of the page list, filled by setPageModes; the PageMode objects themselves
     * are shared with WeightView.
     */
    public class WeightPageAdater extends PagerAdapter {
        private List<PageMode> pageModes = new ArrayList<>();
        private String[] titles;

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        public void setPageModes(List<PageMode> pageModes) {
            // Clearing first means repeated calls replace rather than append, so the page count
            // stays at three.
            this.pageModes.clear();
            this.pageModes.addAll(pageModes);
        }

        @Override
        public int getCount() {
            return pageModes.size();
        }

        public PageMode getPageMode(int position) {
            PageMode pageMode;
            synchronized (pageModes) {
                pageMode = pageModes.get(position);
            }
            return pageMode;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Position alone picks the page type; any position above 1 becomes a HeartPage.
            if (position == 0) {
                view = new BmiPage(WeightView.this.getContext());
                ((BmiPage) view).setBmiValue(pageModes.get(position).getBmi());
                ((BmiPage) view).setModeView(pageModes.get(position).getBmiMode());
            } else if (position == 1) {
                view = new BasalPage(WeightView.this.getContext());
                ((BasalPage) view).setBasalValue(pageModes.get(position).getBasalMeta());
            } else {
                view = new HeartPage(WeightView.this.getContext());
                ((HeartPage) view).setThrStr(pageModes.get(position).getThr());
                ((HeartPage) view).setThrValues(pageModes.get(position).getThrRange());
            }
            // Each page view is also the object returned to the pager, which is why
            // isViewFromObject compares by identity.
            view.setId(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Number of pending forced rebuilds, reset to the page count on each data change.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Set before calling super so the pager's getItemPosition calls see the new count.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Force the pages to be recreated once after each data change
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to PagerAdapter's default title when there are fewer titles than pages.
            if (titles != null && position < titles.length) {
                return titles[position];
            }
            return super.getPageTitle(position);
        }
    }
}
