/*
 * Builds the help screen as one flat list in three groups, taken from string-array resources:
 * question links, feedback topics and contact service. In each group the first entry becomes an
 * icon header with no URL, and the last is marked so its divider is hidden. Question and contact
 * entries get web URLs filled with a language code and app id. Feedback entries get a router-style
 * path with an index and language. A tap on a row opens the feedback screen when its URL names
 * FeedBackActivity, and otherwise opens HelpWebActivity.
 */
package com.velrobex.watch.smart.ui.help;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WatchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Title: NewHelperActivity.java
 */

public class NewHelperActivity extends ToolBarActivity {
    private HelperAdapter adapter;
    private RecyclerView listView;
    private Locale locale;
    /**
     * %d is the entry's index and %s the language, so index 2 with "en" gives
     * "/ui/FeedBackActivity_q2_en". The click handler only tests it for the substring
     * "FeedBackActivity".
     */
    private final String uipath = "/ui/FeedBackActivity_q%d_%s";

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_new_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.hel_listview);
        // Read once, used only to choose the "cn" or "en" language code.
        locale = getResources().getConfiguration().locale;
        showTextIconBack();
        setTitleText(getString(R.string.helper_title));
        setOnLeftClickListener(v -> finish());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new HelperAdapter();
        listView.setAdapter(adapter);

        // formatNetItems indexes the URL and app id arrays by the FAQ index. faq_g1 must therefore
        // have at most five entries and faq_g4 at most two, or the lookup runs past the array.
        String faqs[] = getResources().getStringArray(R.array.faq_g1);
        getResources().getStringArray(R.array.faq_g2);
        String faqs3[] = getResources().getStringArray(R.array.faq_g3);
        String faqs4[] = getResources().getStringArray(R.array.faq_g4);

        // Index 0 is null because that entry becomes the header. The first two templates use
        // "%s%s", so language and an empty app id join: "en" plus "" gives "language=en".
        String urls1[] = {null, "https://help.example/html/common/help/find_device.html?language=%s%s",
                "https://help.example/html/common/help/connect_device.html?language=%s%s",
                "https://help.example/html/common/help/reconnect_device.html?language=%s&customerno=%s",
                "https://help.example/html/common/help/connect_error.html?language=%s&customerno=%s&type=android"};

        String urls2[] = {null, "https://help.example/html/common/help/contact_service.html?language=%s&customerno=%s"};

        // isZH compares only the language code, so any Chinese locale yields "cn".
        String lan = isZH(locale) ? "cn" : "en";

        String appid = WatchProvider.getAppId();

        // Aligned with urls1 and urls2 by index; only entries whose template has a customerno
        // parameter get the real app id.
        String appids1[] = {"","","",appid,appid};

        String appids4[] = {"",appid};

        List<HelpItem> helpItems = new ArrayList<>();
        List<HelpItem> q1s = formatNetItems(faqs, R.drawable.ic_help_q, urls1,lan,appids1);
        List<HelpItem> q3s = formatItems(faqs3, R.drawable.ic_help_f, uipath, lan);
        List<HelpItem> qw4s = formatNetItems(faqs4, R.drawable.ic_help_wx, urls2,lan,appids4);
        // Group order fixes list order: questions, feedback topics, then contact service.
        helpItems.addAll(q1s);
        helpItems.addAll(q3s);
        helpItems.addAll(qw4s);
        adapter.setList(helpItems);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HelpItem helpItem = (HelpItem) adapter.getItem(position);
                // Headers and entries without a template have a null URL, so tapping them does
                // nothing.
                if(TextUtils.isEmpty(helpItem.getUrl())) return;
                if(helpItem.getUrl().contains("FeedBackActivity")) {
                    FRouter.build("/ui/FeedBackActivity")
                            .withString("feed", helpItem.getText().toString())
                            .navigation(true);
                } else {
                    gotoBTWeb(helpItem.getText().toString(), helpItem.url);
                }
            }
        });

    }

    /**
     * Opens the page with JavaScript on and both viewport flags off. These values replace
     * HelpWebActivity's own defaults, which are all true.
     */
    private void gotoBTWeb(String title, String url) {
        HelpWebActivity.WebOption webOption = new HelpWebActivity.WebOption();
        webOption.setTitle(title);
        webOption.setUrl(url);
        webOption.setJavaScriptEnabled(true);
        webOption.setUseWideViewPort(false);
        webOption.setLoadWithOverviewMode(false);
        HelpWebActivity.toWeb(this, webOption);
    }

    /**
     * True when the locale's language equals that of Locale.SIMPLIFIED_CHINESE, which is "zh",
     * whatever the country.
     */
    public static boolean isZH(Locale locale) {
        Locale l = Locale.SIMPLIFIED_CHINESE;
        String language = l.getLanguage();
        return language.equals(locale.getLanguage());
    }

    /**
     * Entry 0 becomes the group header with icon and null URL. Every later entry gets uipath
     * filled with its index and the language. A one-element array yields a single item that is
     * both header and end.
     */
    private List<HelpItem> formatItems(String helpText[], int icon,String url,String lan) {
        List<HelpItem> items = new ArrayList<>();
        for (int i = 0; i < helpText.length; i++) {
            HelpItem helpItem = new HelpItem();
            helpItem.setText(formatText(helpText[i]));
            helpItem.setUrl(String.format(url, i,lan));
            helpItem.setId(HelpItem.ID_ITEM);
            if (i == 0) {
                helpItem.setId(HelpItem.ID_GROUP);
                helpItem.setIcon(icon);
                helpItem.setUrl(null);
            }
            if (i >= helpText.length - 1) {
                helpItem.setEnd(true);
            }
            items.add(helpItem);
        }
        return items;
    }

    /**
     * Works like formatItems, but each entry's URL comes from its own template and app id. A null
     * template leaves the URL null, so the row ignores taps.
     */
    private List<HelpItem> formatNetItems(String helpText[], int icon,String url[],String lan, String appid[]) {
        List<HelpItem> items = new ArrayList<>();
        for (int i = 0; i < helpText.length; i++) {
            HelpItem helpItem = new HelpItem();
            helpItem.setText(formatText(helpText[i]));
            if (url[i] != null) {
                helpItem.setUrl(String.format(url[i], lan,appid[i]));
            }
            helpItem.setId(HelpItem.ID_ITEM);
            if (i == 0) {
                helpItem.setId(HelpItem.ID_GROUP);
                helpItem.setIcon(icon);
                helpItem.setUrl(null);
            }
            if (i >= helpText.length - 1) {
                helpItem.setEnd(true);
            }
            items.add(helpItem);
        }
        return items;
    }

    /**
     * Counts non-overlapping matches by jumping past each hit: "aaaa" with "aa" gives 2.
     */
    private int containCount(String parent, String search) {
        int count = 0;
        int index = 0;
        while ((index = parent.indexOf(search, index)) != -1) {
            index = index + search.length();
            count++;
        }
        return count;
    }

    /**
     * Strips the 《》 marks and makes the enclosed text bold black. For "ab《cd》e", index is 2 and
     * lindex is 5−1=4; on "abcde" the span [2,4) covers "cd". Text without 《 is returned
     * unchanged.
     */
    private CharSequence formatText(String text) {
        int index = text.indexOf("《");
        if (index == -1) return text;
        int lindex = text.lastIndexOf("》") - 1;
        text = text.replace("《", "").replace("》", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor("#000000"));
        builder.setSpan(foregroundColor, index, lindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan spanFont = new StyleSpan(Typeface.BOLD);
        builder.setSpan(spanFont, index, lindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * One row model for both kinds: id tells header from link row, icon is set only on headers,
     * and end marks a group's last row.
     */
    private class HelpItem implements Serializable {
        public static final int ID_GROUP = 0;
        public static final int ID_ITEM = 1;
        private int id;
        private CharSequence text;
        private int icon;
        private boolean end;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Uses a single layout for headers and rows. Clicks on item_view are delivered to the
     * OnItemChildClickListener set in onCreate.
     */
    private class HelperAdapter extends BaseQuickAdapter<HelpItem, BaseViewHolder> {
        public HelperAdapter() {
            super(R.layout.helper_item_view);
            addChildClickViewIds(R.id.item_view);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, HelpItem item) {
            View space_view = holder.findView(R.id.space_view);
            TextView group_text = holder.findView(R.id.group_text);
            View item_view = holder.findView(R.id.item_view);
            TextView item_text = holder.findView(R.id.item_text);
            View line_view = holder.findView(R.id.line_view);

            int position = getItemPosition(item);
            // A spacer appears above every header except the very first row, separating groups.
            space_view.setVisibility((position == 0 || item.getId() == HelpItem.ID_ITEM) ? View.GONE : View.VISIBLE);
            group_text.setVisibility(item.id == HelpItem.ID_GROUP ? View.VISIBLE : View.GONE);
            item_view.setVisibility(item.id == HelpItem.ID_GROUP ? View.GONE : View.VISIBLE);
            line_view.setVisibility((item.isEnd() || item.id == HelpItem.ID_GROUP) ? View.GONE : View.VISIBLE);
            Drawable drawable = null;
            // setCompoundDrawablesWithIntrinsicBounds runs on every bind, so passing a null
            // drawable clears an icon left on a recycled view.
            if (item.getIcon() != 0) {
                drawable = getResources().getDrawable(item.getIcon());
                group_text.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp6));
            }
            group_text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Both texts are set and visibility picks which one shows: group_text for headers,
            // item_text for rows.
            group_text.setText(item.getText());
            item_text.setText(item.getText());
        }
    }
}
