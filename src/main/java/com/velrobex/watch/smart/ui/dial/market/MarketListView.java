/*
 * Shows the dial market as a scrolling page: an image banner at the top, then one MarketItemView
 * row per category. loadBanner asks NineSDK for banners with this view as callback, and onSuccess
 * fills the banner adapter. setMarketItemView rebuilds the rows from a TList list. Each row gets
 * two internal forwarding listeners that pass clicks to whichever outer listeners are set at click
 * time, so callers may set them before or after the rows are built.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.BannerImgAdapter;
import com.velrobex.watch.smart.ui.dial.custom.BannerIndicator;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.TList;
import com.bralelio.net.request.OnRequestCallBack;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 表盘市场列表视图
 */
public class MarketListView extends NestedScrollView implements OnRequestCallBack<List<DialBanner>> {
    /**
     * Read once in initView from the current configuration and never refreshed; it decides whether
     * row labels use the Chinese or the English name.
     */
    private Locale locale;

    private Banner banner;
    private LinearLayout listView;
    /**
     * One params object shared by every row that addItemView adds: full width, with height taken
     * from the row's content.
     */
    private LinearLayout.LayoutParams layoutParams;
    private BannerImgAdapter<DialBanner> bannerAdapter;

    public MarketListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MarketListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarketListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. The layout is inflated into this view first, because the
     * banner and listView lookups below only find children that already exist.
     */
    private void initView(Context context) {
        locale = getResources().getConfiguration().locale;
        inflate(context, R.layout.market_list_view, this);
        banner = findViewById(R.id.banner);
        listView = findViewById(R.id.listView);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The adapter starts with an empty list and is filled in onSuccess; each page loads its
        // DialBanner picture URL into the holder's image view with Glide.
        bannerAdapter = new BannerImgAdapter<DialBanner>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImgHolder holder, DialBanner data, int position, int size) {
                Glide.with(holder.imageView).load(data.getPicurl()).into(holder.imageView);
            }
        };
        // 设置Banner坐标数点
        banner.setAdapter(bannerAdapter)
                .setIndicator(new BannerIndicator(context));
    }

    /**
     * The request result arrives in onSuccess, which replaces all banner items with the returned
     * list.
     */
    public void loadBanner() {
        NineSDK
                .watch()
                .getDialBanner(this);
    }

    /**
     * Removes every existing row and then adds one row per entry, in list order. Example: 3
     * entries give 3 rows, with the divider shown for i = 0 and 1 and hidden for i = 2, since i <
     * size - 1 fails only on the last row. An empty list leaves no rows.
     */
    public void setMarketItemView(List<TList> tList, boolean isRect) {
        listView.removeAllViews();
        int size = tList.size();
        for (int i = 0; i < size; i++) {
            TList item = tList.get(i);
            MarketItemView itemView = new MarketItemView(getContext());
            itemView.setLableText(isZh(locale) ? item.getLabelname() : item.getLabelen());
            itemView.clearMemory();
            itemView.setDatas(item.getList());
            // The row keeps its source entry as its tag, so code holding the row view can get the
            // category back.
            itemView.setTag(item);
            itemView.setRect(isRect);
            itemView.setOnItemMoreClickListener(item, i, morelistener);
            itemView.setOnItemMarketClickListener(marketClickListener);
            itemView.setVisibilityLine(i < size - 1);
            addItemView(itemView);
        }
    }

    private void addItemView(View child) {
        listView.addView(child, layoutParams);
    }

    public void setOnBannerListener(OnBannerListener<DialBanner> onBannerListener) {
        bannerAdapter.setOnBannerListener(onBannerListener);
    }

    /**
     * True only when the locale's country code is "CN". For example, a Chinese-language locale
     * with country "TW" gives false and so shows the English label.
     */
    private boolean isZh(Locale locale) {
        String language = locale.getCountry();
        return language.equals("CN");

    }

    @Override
    public void onSuccess(List<DialBanner> res) {
        bannerAdapter.setDatas(res);
    }

    @Override
    public void onFailed(int code, Throwable throwable) {

    }


    /**
     * Handed to every row when it is built. It forwards to the outer listener as it is at click
     * time; while that listener is null, clicks are dropped.
     */
    private final MarketItemView.OnItemMoreClickListener morelistener = new MarketItemView.OnItemMoreClickListener() {
        @Override
        public void onItemClick(Object foodView, int position) {
            if (onItemMoreClickListener != null) {
                onItemMoreClickListener.onItemClick(foodView, position);
            }
        }
    };

    private MarketItemView.OnItemMoreClickListener onItemMoreClickListener;

    public void setOnItemMoreClickListener(MarketItemView.OnItemMoreClickListener onItemMoreClickListener) {
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    /**
     * Same forwarding as morelistener, for taps on a dial inside a row; nothing is forwarded while
     * no outer listener is set.
     */
    private final MarketItemView.OnItemMarketClickListener marketClickListener = new MarketItemView.OnItemMarketClickListener() {
        @Override
        public void onItemClick(View itemView, BaseQuickAdapter<?, ?> adapter, View view, int position) {
            if (onMarketClickListener != null) {
                onMarketClickListener.onItemClick(itemView, adapter, view, position);
            }
        }
    };

    private MarketItemView.OnItemMarketClickListener onMarketClickListener;

    public void setOnMarketClickListener(MarketItemView.OnItemMarketClickListener onMarketClickListener) {
        this.onMarketClickListener = onMarketClickListener;
    }
}
