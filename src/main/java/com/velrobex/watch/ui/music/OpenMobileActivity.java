/*
 * Shows a help screen with a swipeable pager of image-and-caption pages, then moves from the first
 * page to the second one second after creation. The pages pair the three mipmap images with the
 * R.array.page_des_arr strings by index. PageItemAdapter inflates each page view when the pager
 * asks for it.
 */
package com.velrobex.watch.ui.music;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;

import java.util.ArrayList;
import java.util.List;

public class OpenMobileActivity extends ToolBarActivity {
    private AutoViewPager pagerView;
    private PageItemAdapter itemAdapter;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.open_model_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerView = findViewById(R.id.pagerlist);
        showTextIconBack();
        setTitleText(getString(R.string.send_help_title));
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int[] imgs = {R.mipmap.page_open_1, R.mipmap.page_open_2, R.mipmap.page_open_3};
        String[] des = getResources().getStringArray(R.array.page_des_arr);
        List<PageItem> itemList = new ArrayList<>();
        // The loop count comes from the string array, so it must hold at most three entries or
        // imgs[i] throws; with fewer entries the trailing images are left out.
        for (int i = 0; i < des.length; i++) {
            itemList.add(new PageItem(imgs[i], des[i]));
        }
        itemAdapter = new PageItemAdapter(OpenMobileActivity.this, itemList);
        pagerView.setAdapter(itemAdapter);
        pagerView.setCurrentItem(0);
        // The delayed switch checks isFinishing so it does not touch a screen that is closing.
        pagerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                pagerView.setCurrentItem(1);
            }
        }, 1000);
    }


    public class PageItemAdapter extends PagerAdapter {
        private List<PageItem> mDatas;
        private Context context;


        public PageItemAdapter(Context context, List<PageItem> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (mDatas == null) {
                return 0;
            }
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added by hand, because a PagerAdapter must add the
            // page to the container itself; the view is also returned as the page's key, which
            // isViewFromObject compares by identity.
            View view = LayoutInflater.from(context).inflate(R.layout.page_item_layout, null,
                    false);
            ImageView imgview = view.findViewById(R.id.img_view);
            TextView desTv = view.findViewById(R.id.des_tv);
            PageItem pageItem = mDatas.get(position);
            imgview.setImageResource(pageItem.getImg());
            desTv.setText(pageItem.getDes());
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged runs,
         * instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
