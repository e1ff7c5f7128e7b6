/*
 * Fragment page for the dial market. After the view is created it attaches three click handlers to
 * MarketListView, each routing through FRouter to a dial details screen or a full list of dials.
 * On lazy init it loads the banners and requests the market data, which onSuccess passes to the
 * list together with a flag for rectangular watches. Titles use the Chinese or English label
 * according to the locale read when the view was created. Request failures are ignored.
 */
package com.velrobex.watch.smart.ui.dial;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.market.MarketItemView;
import com.velrobex.watch.smart.ui.dial.market.MarketListView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.TList;
import com.bralelio.net.model.watch.dial.TListChild;
import com.bralelio.net.request.OnRequestCallBack;
import com.youth.banner.listener.OnBannerListener;

import java.util.Locale;

public class DialMarketPageUI extends BasicFragment implements OnRequestCallBack<DailMarket> {

    MarketListView marketListView;

    private Locale locale;

    @Override
    protected int setContentView() {
        return R.layout.dial_tab_page_ui;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketListView = view.findViewById(R.id.market_listview);
        // Read once, so a language change while this view exists does not affect the titles.
        locale = getResources().getConfiguration().locale;

        marketListView.setOnBannerListener(new OnBannerListener<DialBanner>() {
            @Override
            public void OnBannerClick(DialBanner data, int position) {
                // Jump type 1 opens one dial's details and 2 opens a label's list, reusing
                // marketid as a long labelid; any other value does nothing.
                if (data.getJumptype() == 1) {
                    FRouter.build("/watch/DialDetailsActivity")
                            .withString("title", data.getRelationname())
                            .withInt("marketid", data.getMarketid())
                            .navigation();
                } else if (data.getJumptype() == 2) {
                    FRouter.build("/watch/AllDialActivity")
                            .withString("title", data.getRelationname())
                            .withLong("labelid", data.getMarketid())
                            .navigation();
                }
            }
        });

        // The "more" action of a category opens the full list for that label.
        marketListView.setOnItemMoreClickListener(new MarketItemView.OnItemMoreClickListener<TList>() {
            @Override
            public void onItemClick(TList item, int position) {
                FRouter.build("/watch/AllDialActivity")
                        .withString("title", isZH(locale) ? item.getLabelname() : item.getLabelen())
                        .withLong("labelid", item.getLabelid())
                        .navigation();
            }
        });

        marketListView.setOnMarketClickListener(new MarketItemView.OnItemMarketClickListener() {
            @Override
            public void onItemClick(@NonNull View itemView, @NonNull BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item view's tag holds the category row, while the adapter position gives the
                // child dial that was tapped.
                TList tList = (TList) itemView.getTag();
                TListChild tListChild = (TListChild) adapter.getItem(position);
                FRouter.build("/watch/DialDetailsActivity")
                        .withString("title", isZH(locale) ? tList.getLabelname() : tList.getLabelen())
                        .withInt("marketid", tListChild.getMarketid())
                        .navigation();
            }
        });
    }

    @Override
    protected void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Relies on marketListView, which onViewCreated assigns.
        marketListView.loadBanner();
        NineSDK.watch().getDialMarkets(this);
    }

    @Override
    public void onSuccess(DailMarket res) {
        // Rectangular layout is chosen only for the W5 family; the others are treated as round.
        boolean isRect = WearManager.isW5Watch();
        marketListView.setMarketItemView(res.getTlist(), isRect);
    }

    @Override
    public void onFailed(int code, Throwable e) {

    }

    /**
     * Compares the language only, so any "zh" locale, Traditional included, counts as Chinese.
     */
    private boolean isZH(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

}
