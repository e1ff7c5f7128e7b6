/*
 * Shows three music entries and a more link, turning a click on any of them into a position for
 * one registered callback. initView inflates the layout and attaches one shared click listener to
 * all four views; the listener maps the clicked view's id to a position and calls
 * OnSleepItemMusicListener if one is set, otherwise the click is dropped.
 */
package com.velrobex.watchapp.healthuikit.sleep.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velrobex.watchapp.healthuikit.R;

public class SleepMusicItem extends LinearLayout {
    private View musicItemView1;
    private View musicItemView2;
    private View musicItemView3;

    public final static long[] MUSICIDS = new long[]{331841455,5344286559l,8102477483l};


    public SleepMusicItem(Context context) {
        super(context);
        initView(context);
    }

    public SleepMusicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepMusicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context,R.layout.sleep_music_view,this);
        musicItemView1 = findViewById(R.id.sleep_music_item1);
        musicItemView2 = findViewById(R.id.sleep_music_item2);
        musicItemView3 = findViewById(R.id.sleep_music_item3);
        View viewMore = findViewById(R.id.slp_mover);

        musicItemView1.setOnClickListener(listener);
        musicItemView2.setOnClickListener(listener);
        musicItemView3.setOnClickListener(listener);
        viewMore.setOnClickListener(listener);

    }


    /**
     * This field initializer runs after the LinearLayout constructor returns and before initView
     * in the constructor body, so the listener is non-null when attached. Ids map to 0, 1 and 2
     * for the three items and 6 for the more link; any other id reports -1.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = -1;

            if(v.getId() == R.id.slp_mover){
                position = 6;
            }

            if(v.getId() == R.id.sleep_music_item1){
                position = 0;
            }

            if(v.getId() == R.id.sleep_music_item2){
                position = 1;
            }

            if(v.getId() == R.id.sleep_music_item3){
                position = 2;
            }

            if(onSleepItemMusicListener != null){
                onSleepItemMusicListener.onItemView(v,position);
            }
        }
    };

    /**
     * Null until set; the click listener reads this field on every click, so replacing it takes
     * effect on the next click.
     */
    private OnSleepItemMusicListener onSleepItemMusicListener;

    public void setOnSleepItemMusicListener(OnSleepItemMusicListener onSleepItemMusicListener) {
        this.onSleepItemMusicListener = onSleepItemMusicListener;
    }

    /**
     * position carries the codes from the click listener: 0 to 2 for the items, 6 for more, or -1.
     */
    public interface OnSleepItemMusicListener{
        void onItemView(View v,int position);
    }
}
