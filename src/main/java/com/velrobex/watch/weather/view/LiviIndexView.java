/*
 * Shows tabs of living indices, each tab holding a description and a list of dated level entries.
 * setDatas copies the items into datas, builds one tab per item and shows the first one. Selecting
 * a tab calls showPositionInfo, which loads that item's entries into tempList. The expand checkbox
 * switches the list between all of tempList and only its first entry. Each row's level badge is
 * coloured from a palette chosen by the item's dtype. datas serves as the lock shared by setDatas
 * and showPositionInfo.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.weather.R;
import com.velrobex.watch.widgets.tabLayout.TabLayout;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.LiviList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiviIndexView extends LinearLayout {

    private TabLayout tabLayout;

    private RecyclerView liviListView;
    private CheckBox expandCb;
    private TextView descView;
    private LiviAdapter liviAdapter;
    /**
     * exp and unexp are the two checkbox labels. unexp is shown while the list is expanded and exp
     * while it is collapsed.
     */
    private String exp;
    private String unexp;

    /**
     * datas holds the items given to setDatas, one per tab. tempList holds the full entry list of
     * the tab currently shown and is what the checkbox expands to.
     */
    private List<LiviIndexItem> datas = new ArrayList<>();
    private List<LiviList> tempList = new ArrayList<>();

    /**
     * Palettes with 3, 4, 5 and 7 colours, ordered from the lowest level index to the highest. A
     * row's numeric level picks its colour from one of them.
     */
    private int[] color3;
    private int[] color4;
    private int[] color5;
    private int[] color7;

    /**
     * Maps each dtype from 1 to 16 to one of the palettes, so indices of the same type share the
     * same number of colour steps.
     */
    private Map<Integer,int[]> colorGroup = new HashMap<>();

    public LiviIndexView(Context context) {
        super(context);
        initView(context);
    }

    public LiviIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiviIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.tab_livi_view, this);

        tabLayout = findViewById(R.id.tabLayout);
        liviListView = findViewById(R.id.listview);
        expandCb = findViewById(R.id.expan_cb);
        descView = findViewById(R.id.desc_view);
        liviListView.setNestedScrollingEnabled(false);

        exp = getResources().getString(R.string.weather_liviindex_exp);
        unexp = getResources().getString(R.string.weather_liviindex_unexp);

        color3 = new int[]{Color.parseColor("#4FC34C"),Color.parseColor("#B1BE00"),Color.parseColor("#DC4A36")};
        color4 = new int[]{Color.parseColor("#4FC34C"),Color.parseColor("#8CD910"),Color.parseColor("#D19E00"),Color.parseColor("#DC4A36")};
        color5 = new int[]{Color.parseColor("#4FC34C"),Color.parseColor("#8CD910"),Color.parseColor("#D19E00"),Color.parseColor("#DA722F"),Color.parseColor("#DC4A36")};
        color7 = new int[]{Color.parseColor("#4FC34C"),Color.parseColor("#6BD12F"),Color.parseColor("#8CD910"),Color.parseColor("#B1BE00"),Color.parseColor("#D19E00"),Color.parseColor("#DA722F"),Color.parseColor("#DC4A36")};

        colorGroup.put(1,color3);
        colorGroup.put(2,color4);
        colorGroup.put(3,color7);
        colorGroup.put(4,color3);
        colorGroup.put(5,color5);
        colorGroup.put(6,color5);
        colorGroup.put(7,color5);
        colorGroup.put(8,color7);
        colorGroup.put(9,color4);
        colorGroup.put(10,color5);
        colorGroup.put(11,color4);
        colorGroup.put(12,color5);
        colorGroup.put(13,color7);
        colorGroup.put(14,color7);
        colorGroup.put(15,color5);
        colorGroup.put(16,color5);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        liviListView.setLayoutManager(linearLayoutManager);
        int decorLineHeight = getResources().getDimensionPixelSize(R.dimen.decorLine_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.decorLine_padding);
        // Adds spacing between rows. The divider height and the side padding come from dimension
        // resources.
        liviListView.addItemDecoration(new DecorationItem(decorLineHeight,padding));

        liviAdapter = new LiviAdapter();
        liviListView.setAdapter(liviAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                showPositionInfo(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        expandCb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean check = expandCb.isChecked();
                // The label shows the action that is now available: collapse when checked, expand
                // when unchecked.
                expandCb.setText(check?unexp:exp);

                if (check){
                    liviAdapter.setList(tempList);
                }else{
                    // When collapsed, only the first entry is kept. An empty tempList stays empty
                    // rather than failing.
                    List<LiviList> items = new ArrayList<>();
                    if (tempList.size() >= 1){
                        items.add(tempList.get(0));
                    }
                    liviAdapter.setList(items);
                }
            }
        });
    }

    private class DecorationItem extends RecyclerView.ItemDecoration{

        private int decorHeight;
        private int padding;

        public DecorationItem(int decorHeight,int padding) {
            this.decorHeight = decorHeight;
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            // count is the last adapter position. For example, with decorHeight 20 the first row
            // gets top 10, inner rows get top 20 and bottom 10, so rows are 30 apart, and the last
            // row gets bottom 20. A single row gets top 10 and bottom 20.
            int count = state.getItemCount() - 1;
            outRect.top = index == 0?decorHeight/2: decorHeight;
            outRect.bottom = index == count?decorHeight:decorHeight/2;
            outRect.left = padding;
            outRect.right = padding;
        }
    }

    /**
     * A position past the end of datas clears tempList but leaves the description and the list as
     * they were. Otherwise tempList gets the whole entry list, and the adapter shows either the
     * first entry or all entries, depending on the checkbox.
     */
    private void showPositionInfo(int position) {
        synchronized (datas) {
            tempList.clear();
            if (position < datas.size()) {
                LiviIndexItem item = datas.get(position);
                descView.setText(item.getDesc());
                List<LiviList> list = item.getList();
                tempList.addAll(list);

                List<LiviList> items = new ArrayList<>();
                if (list.size() >= 1) {
                    if (!expandCb.isChecked()) {
                        items.add(list.get(0));
                    } else {
                        items.addAll(list);
                    }
                }else{
                    items.addAll(list);
                }

                // The palette is set before setList so that rows bound by this update already use
                // the colours for the new item's dtype.
                liviAdapter.setColors(colorGroup.get(item.getDtype()));
                liviAdapter.setList(items);
            }
        }
    }

    /**
     * The same lock is taken again by showPositionInfo. Java monitors are reentrant, so the nested
     * call on the same thread does not block. Null or empty input clears datas and hides the
     * checkbox but keeps the existing tabs.
     */
    public void setDatas(List<LiviIndexItem> subdata) {
        synchronized (datas) {
            datas.clear();
            if (subdata == null || subdata.size() < 1) {
                expandCb.setVisibility(GONE);
            } else {
                datas.addAll(subdata);
                expandCb.setVisibility(VISIBLE);
                showTabItems(subdata);
                showPositionInfo(0);
            }
        }
    }

    /**
     * Existing tabs are removed first, so tab positions line up with indices in subdata and datas.
     */
    public void showTabItems(List<LiviIndexItem> subdata){
        tabLayout.removeAllTabs();
        for (int i=0;i<subdata.size();i++){
            LiviIndexItem item = subdata.get(i);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(item.getDname());
            tabLayout.addTab(tab);
        }
    }

    private final class LiviAdapter extends BaseQuickAdapter<LiviList, BaseViewHolder>{

        private int[] colors;
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * currdate is fixed when the adapter is created, so the "today" label follows that day
         * rather than the day each row is bound.
         */
        private String currdate = dateFormat.format(new Date());
        private String today = LiviIndexView.this.getResources().getString(R.string.weather_today);

        public LiviAdapter() {
            super(R.layout.livi_item_view);
        }

        public void setColors(int[] colors) {
            this.colors = colors;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiviList item) {

            TextView dateView = helper.findView(R.id.date_view);
            TextView levelView = helper.findView(R.id.level_view);
            TextView desView = helper.findView(R.id.des_view);

            // Entries whose date string equals currdate in yyyy-MM-dd form show the localized
            // "today" text; all others show their raw date.
            dateView.setText(currdate.equals(item.getDate())? today:item.getDate());
            levelView.setText(item.getCategory());

            // Assumes the level background is a GradientDrawable; it is mutated first, so
            // recolouring it leaves the other rows' backgrounds alone.
            GradientDrawable shape = (GradientDrawable) levelView.getBackground().mutate();
            try {
                // The level text is the palette index. A value past the end is clamped, so level 6
                // on a 3-colour palette uses index 2. Non-numeric levels are logged and leave the
                // badge's current colour unchanged.
                int index = Integer.parseInt(item.getLevel());
                if (index >= colors.length){
                    index = colors.length - 1;
                }
                shape.setColor(colors[index]);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }

            desView.setText(item.getText());
        }
    }
}
