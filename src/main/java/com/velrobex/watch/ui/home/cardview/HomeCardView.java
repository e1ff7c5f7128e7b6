/*
 * Builds the home screen: a pull-to-refresh scroll view holding a device status header, a step
 * banner, daily totals, a training summary and a two-column grid of cards. initView inflates the
 * layout, sizes the top spacer and creates the card adapter from the saved card selection, so
 * every setter can be used right after construction. setData is the main update path. It reloads
 * the card selection while keeping any sleep card, then fills the totals, training block,
 * measurement cards and sleep card from one HomeData, treating a null part as empty. Clicks,
 * refresh and scrolling go to listeners that the host sets; most setters forward straight to the
 * child view that owns them.
 */
package com.velrobex.watch.ui.home.cardview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.BannerView;
import com.velrobex.watch.ui.home.SportItemView;
import com.velrobex.watch.ui.home.TrainPageView;
import com.velrobex.watch.ui.home.ValueItemView;
import com.velrobex.watch.ui.home.adapter.CardAdapter;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.tipview.TopTickView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.home.TotalTodays;
import com.bralelio.net.model.home.TrainData;
import com.bralelio.net.model.home.TrainItem;
import com.bralelio.net.model.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeCardView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private View topSpaceView;
    private TopTickView topTickView;
    private BannerView bannerView;
    private ValueItemView valueItemView;
    private TrainPageView trainPageView;
    private SportItemView sportItemView;
    private RecyclerView cardListView;

    private Button editCardButton;
    private CardAdapter cardAdapter;
    /**
     * The first list handed to the adapter; setData later replaces the adapter's list with a fresh
     * one from CardDataUtil.
     */
    private List<CardEntity> cardEntities = new ArrayList<>();
    private String[] trainTypes;

    /**
     * Replaced on each formatDate call with the pattern for that case.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Receives pull-to-refresh; when it is null, onRefresh stops the spinner itself.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private String day;
    private String hour;
    private String minute;
    private String now;
    /**
     * Read once at construction and used here for unit texts, card building and date patterns.
     */
    private Locale locale;

    /**
     * Read again on every setData; only showTotalToDay reads it, for the step target.
     */
    private UserInfo userInfo;

    private View.OnClickListener onEditCardListener;

    public HomeCardView(Context context) {
        super(context);
        initView(context);
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.home_card_view,this);
        locale = getResources().getConfiguration().locale;

        refreshLayout = findViewById(R.id.refreshlayout);
        scrollView = findViewById(R.id.scrollview);
        topSpaceView = findViewById(R.id.topspaceview);
        topTickView = findViewById(R.id.tickView);
        bannerView = findViewById(R.id.banner_view);
        valueItemView = findViewById(R.id.value_view);
        trainPageView = findViewById(R.id.trainView);
        sportItemView = findViewById(R.id.sportview);
        cardListView = findViewById(R.id.cardlistview);
        editCardButton = findViewById(R.id.editcard_btn);
        trainTypes = getResources().getStringArray(R.array.train_types);
        day = getResources().getString(R.string.home_day_ago);
        hour = getResources().getString(R.string.home_hour_ago);
        minute = getResources().getString(R.string.home_minute_ago);
        now = getResources().getString(R.string.home_now_ago);

        // The top spacer is as tall as the status bar plus the toolbar, so the content starts
        // below both; for example, a 63 px status bar and a 147 px toolbar give 210 px.
        int height = ImmersionBar.getStatusBarHeight(context);
        height += getResources().getDimensionPixelSize(com.velrobex.watch.widgets.R.dimen.toolbar_height);
        LinearLayout.LayoutParams tickParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        topSpaceView.setLayoutParams(tickParams);

        refreshLayout.setOnRefreshListener(this);
        // The header starts in the not-connected state until the host reports otherwise.
        topTickView.showUnConnect();

        // The listener is looked up at tap time, so it can be set after construction; taps made
        // before that are ignored.
        editCardButton.setOnClickListener((view)->{
            if(onEditCardListener == null) return;
            onEditCardListener.onClick(view);
        });

        initCardView(context);

    }

    /**
     * Builds the adapter from CardDataUtil.userShow and lays the cards out two per row, each with
     * a 10 dp gap above it.
     */
    private void initCardView(Context context){
        cardEntities.clear();
        cardAdapter = new CardAdapter(locale);
        cardEntities.addAll(CardDataUtil.userShow(context,locale));
        cardAdapter.setList(cardEntities);
        cardListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every card, including those in the first row, gets this top gap.
                outRect.top = dpToPx(context,10f);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        cardListView.setLayoutManager(manager);
        cardListView.setAdapter(cardAdapter);
    }


    public void setTickDeviceName(String name){
        if(TextUtils.isEmpty(name)) return;
        topTickView.setDeviceName(name);
    }

    public void setTickBatty(int batty){
        topTickView.setBatty(batty);
    }

    public void setTickSyncProgress(int progress){
        topTickView.setSyncProgress(progress);
    }

    public void showTickUnConnect(){
        topTickView.showUnConnect();
    }

    public void showTickConnecting(){
        topTickView.showConnecting();
    }

    public void showTickConnectFail(){
        topTickView.showConnectFail();
    }

    public void showTickConnected(){
        topTickView.showConnected();
    }

    public void showTickSyncData(){
        topTickView.showSyncData();
    }

    /**
     * Shows or hides the sleep card; notifyDataSetChanged redraws the whole grid after the change.
     */
    public void setSleepDatasVisinlity(boolean vis){
        // getItemEntity(1) gives the position of the sleep card, or -1 when there is none.
        int index = cardAdapter.getItemEntity(1);
        if(vis){
            String slptext = getContext().getString(R.string.card_sleep_text);
            // Inserting at 0 only when the card is absent keeps a single sleep card at the top of
            // the grid.
            if(index == -1) cardAdapter.addData(0, new CardEntity(1, 2, slptext));
            cardAdapter.notifyDataSetChanged();
        }else{
            // Hiding when there is no sleep card leaves the list untouched.
            if(index > -1){
                cardAdapter.removeAt(index);
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setData(HomeData data){
        userInfo = NineSDK.login().getUserInfo();
        // The cards are read again too, so home shows them as they were left in EditCardActivity;
        // the sleep card, which follows the watch, stays.
        int sleep = cardAdapter.getItemEntity(1);
        // The sleep card is set aside before the list is replaced and put back at 0 only if the
        // reloaded selection lacks one, so it is neither lost nor doubled.
        CardEntity sleepCard = sleep > -1 ? cardAdapter.getItem(sleep) : null;
        cardAdapter.setList(CardDataUtil.userShow(getContext(), locale));
        if(sleepCard != null && cardAdapter.getItemEntity(1) == -1) cardAdapter.addData(0, sleepCard);
        // Each section accepts null and falls back to zeros or an empty list, so null data still
        // clears the screen.
        showTotalToDay(data != null ? data.getHomeViewTodays() : null);
        showTrainInfo(data != null ? data.getTrainData() : null);
        // Measurement data is set after setList so that it reaches the freshly loaded entities.
        cardAdapter.setMeasureData(data != null ? data.getHomeMeasureModel() : null);
        // Looked up again because setList and the re-insert may have moved the sleep card.
        int index = cardAdapter.getItemEntity(1);
        if(index > -1){
            CardEntity entity = cardAdapter.getItem(index);
            entity.setSleepData(data != null ?data.getSleep() : null);
            // Setting the same entity at its own position makes the adapter redraw that item.
            cardAdapter.setData(index, entity);
        }

    }

    private void showTotalToDay(TotalTodays todays){
        int steptarget = 0;

        int step = 0;
        int steprate = 0;
        float cal = 0;
        float distance = 0;
        int stand = 0;
        int times = 0;
        // With no user info the target stays 0.
        if(userInfo != null){
            steptarget = userInfo.getSteptarget();
        }
        if(todays != null){
            step = todays.getTotalsteps();
            steprate = todays.getSteprate();
            cal = todays.getTotalconsume();
            distance = todays.getTotaldistance();
            stand = todays.getTotalstandtimes();
            times = todays.getTotaltimes();
        }

        bannerView.setTargetStep(steptarget);
        bannerView.setCurrentStep(step);
        bannerView.setCompleteDegree(steprate);
        // Formatted with two decimals in the default locale: 123.456 becomes "123.46".
        valueItemView.setKcalText(String.format("%.2f", cal));
        valueItemView.setKmText(UnitSetting.unitKm().formatKmValue(distance));
        valueItemView.setKmUnitText(UnitSetting.unitKm().getUnitText(locale));
        valueItemView.setTimesText(String.valueOf(stand));
        valueItemView.setMinuteText(String.valueOf(times));
    }

    private void showTrainInfo(TrainData data){
        float kmvalue = 0;
        float calvalue = 0;
        long timevalue = 0;
        List<TrainItem> items = new ArrayList<>();

        sportItemView.setKmUnitText(UnitSetting.unitKm().getUnitText(getResources().getConfiguration().locale));
        // Old record rows are cleared first so that repeated updates do not stack them.
        sportItemView.removeItemAllViews();
        if(data != null){
            kmvalue = data.getTotalDistance();
            calvalue = data.getTotalCalorie();
            // The duration is turned into milliseconds for calMinute: 150 becomes 150000, which is
            // shown as 2 minutes.
            timevalue = data.getTotalDuration() * 1000l;
            if(data.getList() != null){
                items.addAll(data.getList());
            }
        }
        sportItemView.setKmValueText(kmvalue);
        sportItemView.setKcalValueText(calvalue);
        sportItemView.setMinuteText(calMinute(timevalue));
        sportItemView.setDataList(items);
    }

    @Override
    public void onRefresh() {
        // With no listener the spinner is stopped right away; otherwise the host must call
        // setRefreshing(false) when loading ends.
        if(refreshListener != null){
            refreshListener.onRefresh();
        }else{
            refreshLayout.setRefreshing(false);
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener){
        scrollView.setOnScrollChangeListener(listener);
    }

    /**
     * Takes milliseconds; integer division truncates, so 119999 gives 1.
     */
    private int calMinute(long timesecond){
        Long minute = timesecond / (1000 * 60);
        return minute.intValue();
    }

    /**
     * Takes seconds since the epoch. Today gives the today label plus the hour and minute, the
     * same year gives month, day and time, and anything older gives the full date with time.
     */
    private String formatDate(long time){
        if(DateTimeUtil.isSameDay(time, (new Date().getTime())/1000)){
            String format = getResources().getString(com.velrobex.watch.common.R.string.date_HHmm);
            dateFormat = new SimpleDateFormat(format, locale);
            String lable = getResources().getString(com.velrobex.watch.weather.R.string.weather_today);
            return lable + " " + dateFormat.format(new Date(time * 1000l));
        } else if(DateTimeUtil.isSameYuer(time, (new Date().getTime())/1000)){
            String format = getResources().getString(com.velrobex.watch.common.R.string.date_MMddHHmm);
            dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.format(new Date(time * 1000l));
        } else{
            String format = getResources().getString(com.velrobex.watch.common.R.string.date_yyyyMMddHHmm);
            dateFormat = new SimpleDateFormat(format, locale);
            return dateFormat.format(new Date(time * 1000l));
        }
    }

    /**
     * Seconds go in and "" comes back for 0; otherwise whole days under 31, then hours, then
     * minutes, else now. Example: 2 days 23 hours gives the day template with 2.
     */
    private String getFormatTime(long timeUnix){

        if(timeUnix == 0){
            return "";
        }
        final long minute_l = 1000l * 60l;
        final long hour_l = 60l * minute_l;
        long day_l = 24l * hour_l;
        String datefmat = getResources().getString(com.velrobex.watch.common.R.string.date_yyyyMMdd);
        SimpleDateFormat format = new SimpleDateFormat(datefmat, locale);
        Date unixDate = new Date(1000l * timeUnix);
        Date nowDate = new Date();
        long difft = nowDate.getTime() - unixDate.getTime();

        // From 31 days on the date itself is printed, without the year when it falls in the
        // current year.
        if(difft >= day_l){
            long daydif = difft / day_l;
            if(daydif < 31l){
                return String.format(day,""+daydif);
            }
            String mmdd = getResources().getString(com.velrobex.watch.common.R.string.date_MMdd);
            if(DateTimeUtil.isSameYuer(unixDate.getTime()/1000, nowDate.getTime()/1000)){
                format = new SimpleDateFormat(mmdd, getResources().getConfiguration().locale);
            }
            return format.format(unixDate);
        }else if(difft >= hour_l){
            long hourdif = difft / hour_l;
            return String.format(hour, ""+hourdif);
        }else if(difft >= minute_l){
            long minutdiff = difft / minute_l;
            return String.format(minute,""+minutdiff);
        }
        return now;
    }


    public void setOnConnectListener(View.OnClickListener listener){
        topTickView.setOnConnectListener(listener);
    }

    public void setOnReConnectListener(View.OnClickListener listener){
        topTickView.setOnReConnectListener(listener);
    }

    public void setStepOnClickListener(View.OnClickListener listener){
        bannerView.setStepOnClickListener(listener);
    }

    public void setOnHelpListener(View.OnClickListener listener){
        topTickView.setOnHelpListener(listener);
    }


    public void setOnDataItemListener(ValueItemView.OnClickItemListener listener){
        valueItemView.setOnItemClickListener(listener);
    }

    public void setOnTrainItemListener(OnItemClickListener listener){
        trainPageView.setOnItemClickListener(listener);
    }

    public void setOnCardItemListener(OnItemClickListener listener){
        // cardAdapter is created in initView, so this may be called right after construction.
        cardAdapter.setOnItemClickListener(listener);
    }

    public void setOnTrainDataListener(View.OnClickListener listener){
        sportItemView.OnItemTrainListener(listener);
    }

    public void setOnRecordItemListener(View.OnClickListener listener){
        sportItemView.setOnRecordItemListener(listener);
    }

    public void setOnAllRecordItemListener(View.OnClickListener listener){
        sportItemView.setOnAllItemListener(listener);
    }

    public void setOnEditCardListener(View.OnClickListener onEditCardListener) {
        this.onEditCardListener = onEditCardListener;
    }

    /**
     * Example: 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
     */
    private int dpToPx(Context context, float dpValue) {
        // 获取设备的像素比例
        float scale = context.getResources().getDisplayMetrics().density;

        // 将dp值乘以比例，再加上0.5（四舍五入的技巧）
        return (int) (dpValue * scale + 0.5f);
    }

}
