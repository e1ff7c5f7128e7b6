/*
 * Binds each TListChild to a cell in a horizontal list, showing a localized name, a price line and
 * a picture. One RequestOptions object carries the default image for every Glide load, and setRect
 * swaps that image between a square one and a round one. The price line is either the
 * free-download string or the price styled through a SpannableString.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.TListChild;

import java.util.Locale;

public class MarketAdapter extends BaseQuickAdapter<TListChild, BaseViewHolder> {

    private Locale locale;
    private String freaddown;
    /**
     * Shared by every load and changed in place by setRect, so a call affects loads started
     * afterwards, not images already shown.
     */
    private RequestOptions options;

    public MarketAdapter(Context context) {
        super(R.layout.market_hor_item_view);
        freaddown = context.getResources().getString(R.string.free_download);
        locale = context.getResources().getConfiguration().locale;
        options = new RequestOptions();
        // The round image is the default until setRect(true) is called.
        setRect(false);
    }

    public void setRect(boolean isRect) {
        int drawable;
        if (isRect) {
            drawable = R.drawable.dial_rect_def_img;
        } else {
            drawable = R.drawable.dial_circimg_def;
        }
        this.options
                .placeholder(drawable)
                .fallback(drawable)
                .error(drawable);
    }

    public void clearMemory(){
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TListChild bean) {
        ImageView dialImg = baseViewHolder.findView(R.id.dial_img);
        TextView dialName = baseViewHolder.findView(R.id.dial_name);
        TextView dialPrice = baseViewHolder.findView(R.id.dial_price);
        dialName.setText(isZh(locale) ? bean.getWatchname() : bean.getWatchnameen());
        formatPrice(dialPrice, bean);
        loadImage(bean.getPicurl(), dialImg);
    }

    private void formatPrice(TextView txt, TListChild bean) {
        int payType = bean.getPaytype();
        String price = "￥" + bean.getPrice();
        CharSequence formatstr;
        // A pay type of 0 means free; any other value shows the price, so a price of 6 becomes "￥6
        // " in orange.
        if (payType == 0) {
            formatstr = freaddown;
        } else {
            formatstr = formatPricess(price, "");
        }
        txt.setText(formatstr);
    }

    private CharSequence formatPricess(String fontstr, String discount) {
        // The trailing space separates the price from the discount text and is covered by the
        // orange span.
        String typetip = fontstr + " ";
        String formatstr = typetip+discount;
        SpannableString spanstr = new SpannableString(formatstr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8A36"));
        // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spanstr.setSpan(foregroundColorSpan, 0, typetip.length(), 18);
        if (!TextUtils.isEmpty(discount)) {
            int start = formatstr.length() - typetip.length();
            int end  = formatstr.length();
            StrikethroughSpan strikeSpan = new StrikethroughSpan();
            spanstr.setSpan(strikeSpan, start, end, 18);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#222222"));
            spanstr.setSpan(foregroundColorSpan2, start, end, 18);
        }
        return spanstr;
    }


    private void loadImage(String picurl, ImageView imageView) {
        // The shared options supply the default image chosen by the last setRect call.
        Glide.with(getContext()).load(picurl).apply(options).into(imageView);
    }

    private boolean isZh(Locale locale) {
        // Only country CN selects the Chinese name; every other locale, including other
        // Chinese-speaking regions, gets the English name.
        return locale.getCountry().equals("CN");
    }
}
