/*
 * Lists the user's training records page by page from NineSDK.health().getTotalRecords, filtered
 * by a training class picked on another page and a date range picked in a bottom-sheet calendar.
 * recordParams holds the filter and the next page to request. Every load goes through onLoadDatas
 * and ends in onSuccess, which fills the list and advances the page, or in onFailed. A change of
 * class or dates empties the list, resets the page to 1 and reloads. The sheet's slide offset
 * drives the list card's look, and scrolling the list fades in the toolbar background and swaps
 * its colors.
 */
package com.velrobex.watch.smart.train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.contacts.widgets.HBottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.RadiusTrianLayout;
import com.velrobex.watch.smart.train.view.RecordTotalView;
import com.velrobex.watch.smart.train.view.TrainCalendarView;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.health.TaRecordParams;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.TotalRecord;
import com.bralelio.net.model.sport.traincls.TrianClsType;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 全部训练记录
 */
public class TrainAllRecordActivity extends BasicActivity
        implements OnRequestCallBack<TotalRecord>, TrainCalendarView.OnSelectDateCallback {

    private ToolBarLayout toolBarLayout;
    private RadiusTrianLayout radiuLayout;
    private HBottomSheetBehavior sheetBehavior;
    TrainCalendarView calendarView;
    private RecordTotalView totalListView;
    private ToolBarView toolbarView;
    private SimpleDateFormat dateFormat;
    /**
     * Current class filter; it starts as an "all" entry with bgclass and traintype -1, the same
     * values the first load passes.
     */
    private TrianClsType trainTyp = new TrianClsType();
    /**
     * Range bounds in seconds, since onSelectDate multiplies them by 1000 to build a Date; both
     * stay 0 until a range is chosen, as in the first load.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Shared request state; its page is the next page to fetch, advanced by onSuccess and reset to
     * 1 whenever the filter or the dates change.
     */
    private TaRecordParams recordParams = new TaRecordParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_all_record);
        toolBarLayout = (ToolBarLayout) findViewById(R.id.toolbar_l);
        toolbarView = (ToolBarView) findViewById(R.id.toolbar_v);
        radiuLayout = (RadiusTrianLayout) findViewById(R.id.radiulayout);
        totalListView = (RecordTotalView) findViewById(R.id.recordtotal);
        calendarView = (TrainCalendarView) findViewById(R.id.calendarView_l);
        dateFormat = new SimpleDateFormat(getString(com.velrobex.watch.common.R.string.date_yyyyMMdd_p));
        // mutate gives this view its own drawable state, so setting alpha 0 does not touch other
        // users of the same background; the toolbar starts fully transparent.
        toolBarLayout.getBackground().mutate().setAlpha(0);
        sheetBehavior = HBottomSheetBehavior.from(findViewById(R.id.calendarView_l));
        // 4 is the state hidSheetView sets, so the calendar sheet starts hidden; showSheetView
        // sets 3.
        sheetBehavior.setState(4);
        toolbarView.setLeftText(getString(com.velrobex.watch.common.R.string.page_text_back));
        toolbarView.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_small_back);
        toolbarView.setCenterIcon(R.drawable.ic_sport_arrow);
        toolbarView.setRightIcon(R.drawable.w_calend_ic);
        toolbarView.setTitleText(getString(R.string.sport_type_lable0));
        toolbarView.setTitleTextColor(Color.WHITE);
        toolbarView.setLeftTextColor(Color.WHITE);
        toolbarView.setLeftIconColor(Color.WHITE);
        toolbarView.setCenterIconColor(Color.WHITE);
        toolbarView.setRightIconColor(Color.WHITE);
        String all = getString(R.string.record_all_trian);
        trainTyp.setSmname(all);
        trainTyp.setBigname("");
        trainTyp.setTraintype(-1);
        trainTyp.setBgclass(-1);
        toolbarView.setOnLeftClickListener(v -> finish());
        toolbarView.setOnCenterClickListener(v -> {
            FRouter.build("/watch/TrainRecordTypeActivity")
                    .withSerializable("item", trainTyp)
                    .navigation(this, 0x7a);
        });
        toolbarView.setOnRightClickListener(v -> showSheetView());
        totalListView.setOnItemClickListener((adapter, view, position) -> {
            RecordHisModel model = adapter.getItem(position);
            FRouter.build("/watch/RecordMapActivity")
                    .withSerializable("record", model)
                    .navigation();
        });
        // Further pages load on their own as the list nears its end, but not when the first page
        // does not fill the screen.
        totalListView.getReAdapter().getLoadMoreModule().setAutoLoadMore(true);
        totalListView.getReAdapter().getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // The first load uses zero dates, -1 filters and whatever page recordParams starts with.
        onLoadDatas(0, 0, recordParams.getPage(), -1, -1);
        totalListView.getReAdapter().getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Load-more reuses the current range and class, with the page left by the last
            // onSuccess.
            onLoadDatas(startTime, endTime, recordParams.getPage(), trainTyp.getBgclass(), trainTyp.getTraintype());
        });
        calendarView.setOnCancelListener(v -> hidSheetView());
        calendarView.setOnSelectDateCallback(this);
        sheetBehavior.addBottomSheetCallback(new HBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float offset) {
                // Each ternary takes the larger of a value and its floor, so the card's alpha
                // never drops below 0.6 and the calendar's never below 0.5; abs keeps a negative
                // offset from lowering the alpha. Traced: offset 1 gives card alpha 1,
                // translationY 0, scaleX 1, radius 0 and calendar alpha 0.5; offset 0 gives card
                // alpha 0.6, 45dp down, scaleX 0.93, radius 30dp and calendar alpha 1.
                float alpha = Math.abs(offset);
                radiuLayout.setAlpha(!(alpha <= 0.6f) ? alpha : 0.6f);
                float ealpha = 1f - offset;
                calendarView.setAlpha(!(ealpha <= 0.5f) ? ealpha : 0.5f);
                float diffet = 1f - offset;
                float y = dpTopx(45) * diffet;
                radiuLayout.setTranslationY(y);
                float x = 1f - (1f - offset) * 0.07f;
                radiuLayout.setScaleX(x);
                radiuLayout.setTopRadius((1f - offset) * dpTopx(30));
            }
        });
        totalListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int scrollY = totalListView.getScollYDistance();
                int height = toolBarLayout.getBarHeight() + dpTopx(50);
                // per is the scroll distance relative to the toolbar height plus 50dp; for example
                // 100px over 200px gives 0.5, alpha 127, and since 50 exceeds 30 the dark colors
                // apply. Up to 30% the white colors stay.
                float per = (scrollY * 1.0f) / height;

                float mAlpha = per * 255;

                // Clamped to 0..255, the range setAlpha takes, since scrolling past the height
                // gives per above 1.
                int ialpha = (int) (mAlpha <= 0 ? 0 : (mAlpha >= 255 ? 255 : mAlpha));

                toolBarLayout.getBackground().mutate().setAlpha(ialpha);

                if (per * 100 <= 30) {
                    toolbarView.setTitleTextColor(Color.WHITE);
                    toolbarView.setLeftTextColor(Color.WHITE);
                    toolbarView.setLeftIconColor(Color.WHITE);
                    toolbarView.setCenterIconColor(Color.WHITE);
                    toolbarView.setRightIconColor(Color.WHITE);
                } else {
                    toolbarView.setTitleTextColor(Color.parseColor("#222222"));
                    toolbarView.setLeftTextColor(Color.parseColor("#222222"));
                    toolbarView.setLeftIconColor(Color.parseColor("#222222"));
                    toolbarView.setCenterIconColor(Color.parseColor("#222222"));
                    toolbarView.setRightIconColor(Color.parseColor("#222222"));
                }
            }
        });
    }

    /**
     * Shows the loading dialog, copies the arguments into recordParams and fires the request with
     * this activity as callback; the dialog is dismissed in onSuccess or onFailed.
     */
    private void onLoadDatas(long start, long end, int page, int suclass, int type) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        recordParams.setStart(start);
        recordParams.setEnd(end);
        recordParams.setPage(page);
        recordParams.setSubclass(suclass);
        recordParams.setTraintyp(type);
        NineSDK.health().getTotalRecords(recordParams, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x7a && resultCode == RESULT_OK) {
            trainTyp = (TrianClsType) data.getSerializableExtra("item");
            if (trainTyp != null) {
                // On a picked class the list is emptied, the title is built from big and small
                // names, and page 1 is reloaded, keeping the current date range.
                totalListView.getReAdapter().setList(new ArrayList<>());
                toolbarView.setTitleText(trainTyp.getBigname() + trainTyp.getSmname());
                recordParams.setPage(1);
                onLoadDatas(startTime, endTime, recordParams.getPage(), trainTyp.getBgclass(), trainTyp.getTraintype());
            }
        }
    }

    /**
     * Trace with totalpages 3: page 1 replaces the list and sets the next page to 2; page 2 is
     * appended, next 3; page 3 is appended and load-more is ended, with the page not advanced.
     * When the first page is also the last, it is appended instead of set.
     */
    @Override
    public void onSuccess(TotalRecord res) {
        dismissLoading();
        totalListView.setTotalRecord(res);
        int totalPage = res.getTotalpages();
        int page = res.getPage();
        // Clears the loading state first, so loadMoreEnd below can then mark the end.
        totalListView.getReAdapter().getLoadMoreModule().loadMoreComplete();
        if (page >= totalPage) {
            totalListView.addDatas(res.getList());
            totalListView.getReAdapter().getLoadMoreModule().loadMoreEnd();
            return;
        }
        if (page == 1) {
            totalListView.setDatas(res.getList());
        }
        recordParams.setPage(page + 1);
        if (page > 1) {
            totalListView.addDatas(res.getList());
            return;
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        dismissLoading();
        // The page is left unchanged, so the next load-more asks for the same page again.
        totalListView.getReAdapter().getLoadMoreModule().loadMoreFail();
        FToast.showWrong(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the sheet when it is in state 3, the state showSheetView sets, and
        // closes the page only otherwise.
        if (sheetBehavior.getState() == 3) {
            hidSheetView();
            return;
        }
        finish();
    }

    /**
     * Returns the state found before the call; it does nothing if the sheet is already in state 3.
     */
    private int showSheetView() {
        int state = sheetBehavior.getState();
        if (state == 3) {
            return state;
        }
        sheetBehavior.setState(3);
        return state;
    }

    private int hidSheetView() {
        int state = sheetBehavior.getState();
        if (state == 4) return state;
        sheetBehavior.setState(4);
        return state;
    }

    @Override
    public void onSelectDate(long start, long end) {
        // If either bound is 0 the header text is cleared, though startTime and endTime still take
        // the given values.
        String startStr = dateFormat.format(new Date(start * 1000L));
        String endStr = dateFormat.format(new Date(end * 1000L));
        totalListView.setTopDateText(start != 0 && end != 0 ? (startStr + "-" + endStr) : "");
        startTime = start;
        endTime = end;
        hidSheetView();
        // The list is emptied and the page reset to 1 before loading, so the new range starts from
        // its first page.
        totalListView.setDatas(new ArrayList<>());
        recordParams.setPage(1);
        onLoadDatas(
                start,
                end,
                recordParams.getPage(),
                trainTyp.getBgclass(),
                trainTyp.getTraintype());
    }

    /**
     * Converts dp to px with rounding; for example, with density 2.75, 45dp gives 123.75 + 0.5 =
     * 124.25, truncated to 124.
     */
    private int dpTopx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
