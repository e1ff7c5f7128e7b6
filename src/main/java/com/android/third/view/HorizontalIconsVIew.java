/*
 * Builds a horizontal row of equally wide icon buttons once the view has been inflated, and
 * reports which one was tapped. initView prepares one shared set of layout params and the icon
 * list. onFinishInflate then adds one inflated item per icon and tags each image with its child
 * index. The shared click listener passes that tag to the registered OnItemClickListener.
 * onFinishInflate only runs for views inflated from XML, so a view built in code gets no icons.
 */
package com.android.third.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.R;

public class HorizontalIconsVIew extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    /**
     * These values equal the indices tagged in icon order, but only if the layout had no children
     * before the icons were added.
     */
    public final static int WECHAT = 0;
    public final static int QQ = WECHAT + 1;
    private int[] icons;

    private OnItemClickListener onItemClickListener;
    private LinearLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;


    public HorizontalIconsVIew(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalIconsVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalIconsVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A width of 0 with weight 1 splits the row's width equally among the items, and every
        // added item shares this one params object.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        inflater = LayoutInflater.from(context);
        icons = new int[]{R.drawable.ic_wechat, R.drawable.ic_qq};
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < icons.length; i++) {
            addIconItem(icons[i]);
        }
    }

    private void addIconItem(int icon) {
        // The child count before adding becomes this item's index, so the first icon gets 0 and
        // the second gets 1.
        int index = getChildCount();
        // The item is inflated without a parent, so its root layout params are dropped and addView
        // applies layoutParams instead.
        View view = inflater.inflate(R.layout.icon_view, null);
        ImageView imageView = view.findViewById(R.id.iconview);
        imageView.setImageResource(icon);
        imageView.setTag(index);
        imageView.setOnClickListener(listener);
        addView(view, layoutParams);
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is always the Integer set in addIconItem, so this unboxing cast holds for
            // every icon.
            int index = (int) view.getTag();
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(index);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
