/*
 * Lists calling areas (name, three-letter code and dialling number) in a RecyclerView with an
 * alphabet index bar beside it. At construction it reads area/area.json from the assets on a
 * background thread, sorts the entries with PinyinComparator, then posts back to the UI thread to
 * fill the adapter and, when an entry matches the device locale's country, pin it as a header row.
 * Names show in Chinese when the locale language is Chinese and in English otherwise, and the same
 * choice drives sorting and index lookups. Pressing an index letter scrolls to the first matching
 * entry, searchAreaList swaps in a filtered list, and clicks on rows or the header go to the
 * OnItemSelectListener.
 */
package com.velrobex.watch.mine.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrobex.watch.common.util.AssetsUtil;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.indexbar.IndexBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AreaListView extends FrameLayout {

    private RecyclerView listView;
    private IndexBar indexBar;
    private TextView hitTextView;

    private LinearLayoutManager layoutManager;
    /**
     * Outside listener, told about index presses and releases after this view has handled them
     * itself.
     */
    private IndexBar.OnIndexBarListener onIndexBarListener;

    private AreaAdapter areaAdapter;

    private OnItemSelectListener onItemSelectListener;

    /**
     * Full sorted list from the asset; search results live in seachList so this stays complete.
     * The getter returns this same list, not a copy.
     */
    private List<AreaBean> areaBeanList = new ArrayList<>();

    public List<AreaBean> getAreaBeanList() {
        return areaBeanList;
    }

    /**
     * Header row built in code and given to the adapter only when a locale match is found; its tag
     * holds the matched AreaBean.
     */
    private View headView;
    private TextView areaNameView;
    private TextView areaCodeView;


    private PinyinComparator comparator;
    /**
     * Read once at construction; labels, sorting and lookups all use this value.
     */
    private Locale locale;


    /**
     * The index bar gets the same manager cast to LinearLayoutManager, so other manager types
     * throw ClassCastException.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout){
         listView.setLayoutManager(layout);
         indexBar.setLayoutManager((LinearLayoutManager)layout);
    }
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration){
        listView.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        listView.setAdapter(adapter);
    }

    public void setOnIndexBarListener(IndexBar.OnIndexBarListener indexBarListener) {
        this.onIndexBarListener = indexBarListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public AreaListView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AreaListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AreaListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.area_list_view, this);
        locale = getResources().getConfiguration().locale;
        indexBar = findViewById(R.id.indexBar);
        listView = findViewById(R.id.area_list);
        hitTextView = findViewById(R.id.bar_texthit);
        // Inflated with no parent so it can later be handed to the adapter as a header.
        headView = inflate(context, R.layout.area_head_item, null);
        areaNameView = headView.findViewById(R.id.area_name);
        areaCodeView = headView.findViewById(R.id.area_code);
        View itemLayout = headView.findViewById(R.id.item_layout);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        areaAdapter = new AreaAdapter(locale);
        comparator = new PinyinComparator(locale);

        // The index bar drives this hint view, which starts hidden.
        hitTextView.setVisibility(GONE);
        indexBar.setHitTextView(hitTextView);
        indexBar.setOnIndexBarListener(new IndexBar.OnIndexBarListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                // getIndex returns -1 for "#" or no match; past the header that scrolls to the
                // header at position 0.
                int position = getIndex(text);
                // skips the header item, when there is one
                layoutManager.scrollToPositionWithOffset(position + areaAdapter.getHeaderLayoutCount(), 0);
                // Shows the pressed letter in the hint while the finger is on the bar.
                if (hitTextView != null) {
                    hitTextView.setVisibility(VISIBLE);
                    hitTextView.setText(text);
                }
                if (null != onIndexBarListener) {
                    onIndexBarListener.onIndexPressed(index, text);
                }
            }

            @Override
            public void onEventEnd() {
                // Releasing the index bar hides and clears the hint letter.
                if (hitTextView != null) {
                    hitTextView.setVisibility(GONE);
                    hitTextView.setText("");
                }
                if (null != onIndexBarListener) {
                    onIndexBarListener.onEventEnd();
                }
            }
        });
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new ItemDecoration());
        listView.setAdapter(areaAdapter);

        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // initData sets this tag together with the header, so a click sees the locale's
                // own area.
                AreaBean item = (AreaBean) headView.getTag();
                if (onItemSelectListener != null){
                    onItemSelectListener.onItemClick(item);

                }
            }
        });
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (onItemSelectListener != null){
                    onItemSelectListener.onItemClick((AreaBean) adapter.getItem(position));
                }
            }
        });
        // Loading starts from the constructor, so the list fills shortly after the view is built.
        loadData();
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the JSON off the UI thread; Gson maps each object's number, code, name_en
                // and name_zh onto an AreaBean.
                String response = AssetsUtil.getJson("area/area.json", getContext());
                Gson gson = new Gson();
                List<AreaBean> lsits = gson.fromJson(response, new TypeToken<List<AreaBean>>() {
                }.getType());
                areaBeanList.clear();
                areaBeanList.addAll(lsits);
                // Sorting happens on this worker thread, before initData posts the result to the
                // UI thread.
                Collections.sort(areaBeanList, comparator);
                initData();
            }
        }).start();
    }

    private void initData() {

        // post runs the block on the UI thread, where the adapter and views may be touched.
        AreaListView.this.post(new Runnable() {
            @Override
            public void run() {
                areaAdapter.setList(areaBeanList);
                AreaBean areaBean = getAreaPosition();
                if (areaBean != null) {
                    String name = "";
                    // Any Chinese-language locale shows name_zh; every other locale shows name_en.
                    if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                        name = areaBean.getName_zh();
                    } else {
                        name = areaBean.getName_en();
                    }
                    // An entry with number 86, for example, shows as its name followed by " +86".
                    String numberStr = " +" + areaBean.getNumber();
                    areaNameView.setText(name + numberStr);
                    areaCodeView.setText(areaBean.getCode());
                    headView.setTag(areaBean);
                    // With no locale match no header is added, so the list starts at the first
                    // sorted entry.
                    areaAdapter.setHeaderView(headView);
                }
            }
        });

    }

    // Finds the area matching the current locale's country.
    private AreaBean getAreaPosition() {
        // The locale country, e.g. "CN", is matched by its ISO-3 code ("CHN") against the area
        // codes; an empty country matches none.
        String countryName = locale.getISO3Country();
        // Scans a copy of the list; the first match wins.
        List<AreaBean> areaBeanList = new ArrayList<>(this.areaBeanList);
        AreaBean area = null;
        for (int m = 0; m < areaBeanList.size(); m++) {
            AreaBean areaBean = areaBeanList.get(m);
            String code = areaBean.getCode();
            // Compared case-sensitively, so codes in the asset need the upper-case three-letter
            // form getISO3Country returns.
            if (code.equals(countryName)) {
                area = areaBean;
                break;
            }
        }
        return area;
    }

    /**
     * Returns the data index of the first entry whose display name, or for Chinese locales the
     * pinyin of name_zh joined with no separator, starts with hitText, ignoring case on both
     * sides.
     */
    private int getIndex(String hitText) {
        int mPos = -1;
        if (hitText.equals("#")) {
            mPos = -1;
        } else {
            // Searches the adapter's current data, so after a search it finds positions in the
            // filtered list.
            List<AreaBean> areaBeanList = areaAdapter.getData();
            boolean isZh = Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
            for (int m = 0; m < areaBeanList.size(); m++) {
                String charv;
                if (!isZh) {
                    charv = areaBeanList.get(m).getName_en();
                } else {
                    // A name whose pinyin is BEIJING, for example, is found by the letter B.
                    charv = Pinyin.toPinyin(areaBeanList.get(m).getName_zh(), "");
                }

                if (charv.toUpperCase().startsWith(hitText.toUpperCase())) {
                    mPos = m;
                    break;
                }
            }
        }
        return mPos;
    }

    private List<AreaBean> seachList = new ArrayList<>();
    /**
     * Matches the query as a substring of the Chinese name, English name, code, dialling number,
     * full pinyin or pinyin initials; an empty query restores the full list.
     */
    public void searchAreaList(String searchText) {
        seachList.clear();
        // Removes every space, so "hong kong" is searched as "HONGKONG" after upper-casing.
        searchText = searchText.replace(" ","");
        if (TextUtils.isEmpty(searchText)) {
            areaAdapter.setList(areaBeanList);
            return;
        }

        searchText = searchText.toUpperCase();
        List<AreaBean> areaBeanList = new ArrayList<>(this.areaBeanList);
        for (int m = 0; m < areaBeanList.size(); m++) {
            AreaBean area = areaBeanList.get(m);
            String name_zh = area.getName_zh().toUpperCase();
            String name_en = area.getName_en().toUpperCase();
            String code = area.getCode().toUpperCase();
            // The number is not upper-cased; it is matched as it appears in the asset.
            String number = area.getNumber();

            // Joining syllables with "-" lets the loop below take each syllable's first letter:
            // syllables BEI and JING give initials BJ and pinyin BEIJING.
            String pinyin = Pinyin.toPinyin(name_zh, "-");
            String[] parmeters = pinyin.split("-");
            // initials of each pinyin syllable
            String sleter = "";
            for (int n = 0; n < parmeters.length; n++) {
                sleter = sleter + parmeters[n].substring(0, 1);
            }
            pinyin = pinyin.replace("-", "");


            if (name_zh.indexOf(searchText) > -1 || name_en.indexOf(searchText) > -1 ||
                    code.indexOf(searchText) > -1 || number.indexOf(searchText) > -1
                    || pinyin.contains(searchText) || sleter.indexOf(searchText) > -1) {
                // Results keep the sorted order because the copy is scanned from the start.
                seachList.add(area);
            }
        }

        areaAdapter.setList(seachList);
    }
    /**
     * Draws a 1 dp line in light grey under each visible row, inset 12 dp from both sides;
     * getItemOffsets reserves no extra space for it.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        private int paddingLeftRight  = dp2px(12);
        private Paint mPaint = new Paint();

        private int lineColor;


        private int mDividerHeight;


        public ItemDecoration() {
            // This color is replaced by lineColor before each rectangle is drawn.
            mPaint.setColor(Color.TRANSPARENT);
            lineColor = Color.parseColor("#EEEEEE");
            mDividerHeight = dp2px(1);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawHorizontal(c, parent);
        }

        private void drawHorizontal(Canvas mCanvas, RecyclerView parent) {
            int childSize = parent.getChildCount();
            int dividerleft = paddingLeftRight;
            // On a 1080 px wide list at density 3, the line runs from x 36 to x 1044.
            int dividerright = parent.getWidth() - paddingLeftRight;


            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);
                // getBottom is in the list's coordinates, so each line starts at the bottom edge
                // of its row as laid out.
                float dividerTop = child.getBottom();
                float dividerBottom = child.getBottom() + mDividerHeight;
                mPaint.setColor(lineColor);
                mCanvas.drawRect(dividerleft, dividerTop, dividerright, dividerBottom, mPaint);
            }

        }
    }
    public interface OnItemSelectListener {
        void onItemClick(AreaBean item);
    }
    /**
     * Orders areas by the pinyin of name_zh for Chinese locales and by name_en through the same
     * conversion otherwise, comparing the results with String.compareTo, which is case-sensitive.
     */
    public static class PinyinComparator implements Comparator<AreaBean> {

        private Locale locale;

        public PinyinComparator(Locale locale) {
            this.locale = locale;
        }

        @Override
        public int compare(AreaBean imageBean, AreaBean t1) {
            String pinyin = "";
            String t1Pingying = "";
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                pinyin = Pinyin.toPinyin(imageBean.getName_zh(), " ");
                t1Pingying = Pinyin.toPinyin(t1.getName_zh(), " ");
            } else {
                pinyin = Pinyin.toPinyin(imageBean.getName_en(), " ");
                t1Pingying = Pinyin.toPinyin(t1.getName_en(), " ");
            }

            return pinyin.compareTo(t1Pingying);
        }
    }

    /**
     * Binds each AreaBean to area_item_layout: the locale's name plus " +number" in one text, the
     * code in the other.
     */
    public static class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder>{
        private Locale locale;
        public AreaAdapter(Locale locale){
            super(R.layout.area_item_layout);
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AreaBean item) {
            TextView zhTextView = helper.findView(R.id.area_zhtext);
            TextView enTextView = helper.findView(R.id.area_entext);
            String name = "";
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
                name = item.getName_zh();
            } else {
                name = item.getName_en();
            }
            String numberStr = " +" + item.getNumber();
            zhTextView.setText(name + numberStr);
            enTextView.setText(item.getCode());

        }
    }




    /**
     * Holds one entry of the area asset; Gson fills the four fields by their names, with number
     * kept as a string.
     */
    public class AreaBean implements Serializable {
        private String number;
        private String code;
        private String name_en;
        private String name_zh;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getName_zh() {
            return name_zh;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
    /**
     * Converts with the system display metrics and truncates toward zero: at density 2.75, 12 dp
     * gives 33 px and 1 dp gives 2 px.
     */
    public int dp2px(int dpValue) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dpValue, Resources.getSystem().getDisplayMetrics());
        return px;
    }
}
