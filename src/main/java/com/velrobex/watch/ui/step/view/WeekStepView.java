/*
 * Shows a paged, pull-to-refresh list of weekly step totals, plus a detail view of one selected
 * week. A refresh or an automatic load-more calls getHistoryWeek with the shared dataParams. Its
 * page field moves forward only when onSuccess receives a non-empty page. Selecting a row, or
 * receiving a fresh first page, calls getWeekDes, which fetches that week's items and hands a
 * display copy to showWeekSteps. initUI must run before onLoadData or any refresh, because it
 * creates the adapter and dataParams that both of them use.
 */
package com.velrobex.watch.ui.step.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.textview.MediumBoldTextView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataReqParams;
import com.bralelio.net.model.step.WeekStep;
import com.bralelio.net.model.step.item.WeekItem;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeekStepView extends StepViewUI implements OnRequestCallBack<List<WeekStep>> {

    private View emptyView;
    private DataReqParams dataParams;
    private StepWeekAdater weekAdater;
    /**
     * Also called directly by onLoadData. If a load-more request is still pending, it only stops
     * the indicator, so a refresh does not overlap it. Otherwise it restarts paging at page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if(weekAdater.getLoadMoreModule().isLoading()){
                setRefreshing(false);
                return;
            }
            dataParams.setPage(1);
            onGetListData();
        }
    };

    public WeekStepView(Context context) {
        super(context);
    }

    public WeekStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout,null);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.no_data_text);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);
        
        weekAdater = new StepWeekAdater(getContext());
        dataParams = new DataReqParams();
        dataParams.setMeasuretype(0);
        dataParams.setPage(1);
        // Load-more fires when the last row scrolls into view, but not while the first page is too
        // short to fill the list.
        weekAdater.getLoadMoreModule().setAutoLoadMore(true);
        weekAdater.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        weekAdater.setEmptyView(emptyView);
        setAdapter(weekAdater);
        onEvents();
        //首页默认显示
        WeekStep weekValue = new WeekStep();
        Calendar calendar = Calendar.getInstance();
        String end = calendar.getTimeInMillis()/1000 +"";
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so (day+5)%7 gives Monday 0, Wednesday (4)
        // 2 and Sunday (1) 6. The date moves back to Monday but keeps the current time of day.
        // Both ends are epoch seconds joined as "start~end", the form formatWeekDate parses.
        int currWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // days since Monday (Sunday counts as the last day of the week)
        int daysSinceMonday = (currWeek + 5) % 7;
        calendar.add(Calendar.DATE, -daysSinceMonday);//周一
        String start = calendar.getTimeInMillis()/1000 +"";
        weekValue.setDurtime(weekAdater.formatWeekDate(start+"~"+end));
        showWeekSteps(weekValue);
    }

    private void onEvents() {
        setOnRefreshListener(refreshListener);
        // Tapping the row that is already checked does nothing. Any other row becomes the only
        // checked one, because setCheck(position) flips its absent entry to true and clears the
        // rest, and then its details are requested.
        weekAdater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                boolean has = weekAdater.isCheck(position);
                if(has){
                    return;
                }
                weekAdater.setCheck(position);
                getWeekDes(dataParams,weekAdater.getItem(position));
            }

        });
        weekAdater.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onGetListData();
            }
        });
    }


    /**
     * Entry point for the first load: marks row 0 as selected, then runs the refresh handler
     * directly instead of waiting for a swipe.
     */
    public void onLoadData(){
        //首项设置默认选中
        weekAdater.setCheck(0,true);
        //触发首次刷新；
        setRefreshing(true);
        refreshListener.onRefresh();
    }

    private void onGetListData() {
        NineSDK.data().getHistoryWeek(dataParams.getMeasuretype(),dataParams.getPage(),this);
    }

    /**
     * The dataParams parameter is the same object as the field, so the raw "start~end" durtime is
     * stored there and used as the detail request key. The display copy keeps the row's value but
     * carries the formatted range. Only its items are replaced on success, and a failure shows
     * just the toast.
     */
    private void getWeekDes(DataReqParams dataParams,WeekStep weekStep){
        String durtime =weekStep.getDurtime();
        dataParams.setDurtime(durtime);
        WeekStep weekValue = new WeekStep();
        weekValue.setDurtime(weekAdater.formatWeekDate(durtime));//this is easy form show view , request data can't use this time format;
        weekValue.setValue(weekStep.getValue());
        weekValue.setWeekItems(weekStep.getWeekItems());
        NineSDK.data().getHistoryWeekDes(dataParams.getDurtime(), dataParams.getMeasuretype(), new OnRequestCallBack<List<WeekItem>>() {
            @Override
            public void onSuccess(List<WeekItem> res) {
                weekValue.setWeekItems(res);
                showWeekSteps(weekValue);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                FToast.showWrong(getContext(), e.getMessage());
            }
        });


    }
 
    /**
     * Example: a refresh returns ten weeks on page 1, so the list is replaced, row 0 is checked,
     * its details are fetched, and page becomes 2. A load-more then appends page 2 and sets page
     * 3. An empty page 3 ends load-more and leaves page at 3. A null list or an empty page 1
     * changes nothing beyond completing the load state.
     */
    @Override
    public void onSuccess(List<WeekStep> res) {
        setRefreshing(false);
        int page = dataParams.getPage();
        weekAdater.getLoadMoreModule().loadMoreComplete();
        if(page>1 && res!=null && res.size()==0){
            dataParams.setPage(page);
            weekAdater.getLoadMoreModule().loadMoreEnd();
        }else if(page==1 && res!=null && res.size()>0){
            getWeekDes(dataParams,res.get(0));
            weekAdater.setList(res);
            weekAdater.setCheck(0,true);
            dataParams.setPage(page+1);
        }else if(page>1 && res!=null && res.size()>0){
            weekAdater.addData(res);
            dataParams.setPage(page+1);
        }
    }

    /**
     * Page is not advanced here, so the next swipe or load-more retry asks for the same page
     * again. Load-more is re-enabled so it can be retried.
     */
    @Override
    public void onFailed(int code, Throwable e) {
        setRefreshing(false);
        FToast.showWrong(getContext(), e.getMessage());
        weekAdater.getLoadMoreModule().loadMoreComplete();
        weekAdater.getLoadMoreModule().loadMoreFail();
        weekAdater.getLoadMoreModule().setEnableLoadMore(true);
    }

    /**
     * Selection lives in seletMap, keyed by adapter position. Both setCheck overloads clear the
     * map first, so it holds at most one entry.
     */
    private static class StepWeekAdater extends BaseQuickAdapter<WeekStep, BaseViewHolder> implements LoadMoreModule {
        private Map<Integer,Boolean> seletMap = new HashMap<>();
        private final String zh_yy_format = "yyyy.MM.dd";//YYYY.MM.DD
        private final String en_yy_format = "MMM dd, yyyy";//MMM dd, YYYY
        private final String zh_mm_format = "MM月dd日";//MM月dd日
        private final String en_mm_format = "MMM,dd";//MMM, DD
        private final String theday_zh = "今天";
        private final String theday_en = "ToDay";
        private int CHECK_COLOR;
        private int UNCHECK_COLOR;
        private String formatStep;
        private SimpleDateFormat dateFormat;
        private Locale locale;
        public StepWeekAdater(Context context) {
            super(R.layout.step_item_layout);
            CHECK_COLOR = context.getResources().getColor(R.color.chart_item_check_bg);
            UNCHECK_COLOR = 0;
            formatStep = context.getResources().getString(R.string.tv_step_f);
            locale = context.getResources().getConfiguration().locale;
            dateFormat = new SimpleDateFormat(en_yy_format, context.getResources().getConfiguration().locale);
        }


        /**
         * super binds the row through convert first, which resets text1 to the plain date range.
         * Selection styling is layered on afterwards, so the "· " prefix is added once per bind
         * rather than piling up. Fixed views such as the empty view are skipped.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if(!isFixedViewType(holder.getItemViewType())){
                boolean has =seletMap.get(position)==null?false:seletMap.get(position);
                View bgView = holder.findView(R.id.item_layout);
                MediumBoldTextView textTv1 = holder.findView(R.id.text1);
                bgView.setBackgroundColor(has?CHECK_COLOR:UNCHECK_COLOR);
                textTv1.setMediumbold_size(has?1.5f:0.8f);
                String text =textTv1.getText().toString();
                textTv1.setText(has?"· "+text:text);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, WeekStep item) {
           TextView textTv1 = holder.findView(R.id.text1);
           TextView textTv2 = holder.findView(R.id.text2);
           TextView textTv3 = holder.findView(R.id.text3);
           textTv1.setVisibility(View.VISIBLE);
           textTv2.setVisibility(View.GONE);
           textTv3.setVisibility(View.VISIBLE);

           textTv1.setText(formatWeekDate(item.getDurtime()));
            textTv3.setText(String.format(formatStep,(int) item.getValue()+""));
        }

        /**
         * Returns both dates joined by "-", e.g. "yyyy.MM.dd-yyyy.MM.dd" in Chinese. Empty input,
         * a missing "~", or a part that throws while parsing all give "".
         */
        public String formatWeekDate(String durtime){//1619755555~16197555
            if(TextUtils.isEmpty(durtime)) return "";
            String[] split = durtime.split("\\~");
            if(split!=null && split.length>=2){
                String start;
                String end;
                try {
                    start =formatTimeDate(split[0]);
                    end = formatTimeDate(split[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                return start +"-"+end;
            }
            return "";
        }

        /**
         * Input is epoch seconds, multiplied by 1000 for Date. Text with non-digits falls back to
         * now. An empty or over-long digit string still matches the pattern, so parseLong throws,
         * and formatWeekDate turns that into "".
         */
        public String formatTimeDate(String strTime){
            long time = System.currentTimeMillis()/1000;
            if(strTime!=null&&strTime.matches("[0-9]*")){
                time =Long.parseLong(strTime);
            }
            dateFormat = new SimpleDateFormat(isZH()?zh_yy_format:en_yy_format, locale);
            return dateFormat.format(new Date(time*1000));
        }

        /**
         * Only the language code is compared, so any Chinese locale, not just the simplified one,
         * selects the yyyy.MM.dd pattern.
         */
        private boolean isZH() {
            if(Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())){
                return true;
            }else{
                return false;
            }
        }

        public void setCheck(int position,boolean isCheck){
            seletMap.clear();
            seletMap.put(position,isCheck);
            notifyDataSetChanged();
        }
        /**
         * Flips the given position and drops every other entry. isCheck treats an absent entry as
         * unchecked.
         */
        public void setCheck(int position){
            Boolean has =seletMap.get(position)==null?false:seletMap.get(position);
            seletMap.clear();
            seletMap.put(position,!has);
            notifyDataSetChanged();
        }
        public boolean isCheck(int position){
            boolean has =seletMap.get(position)==null?false:seletMap.get(position);
            return has;
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

}
