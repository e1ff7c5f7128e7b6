/*
 * Shows a two-item dropdown popup, inflated from a layout, beside an anchor view and reports which
 * item was tapped. Both item views share one click listener that turns the clicked view into an
 * index and passes it, with the PopupWindow, to the registered listener, which can then dismiss
 * it. The content is measured once in the constructor so that show can use its width to place the
 * popup before it has ever been displayed.
 */
package com.velrobex.watch.common.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrobex.watch.common.R;

public class ScanPopuWindow {
    private PopupWindow popupWindow;
    private View itemView1;
    private View itemView2;
    private OnItemClickListener onItemClickListener;

    /**
     * item_view2 gives index 1; any other clicked view, in practice item_view1, gives 0. Nothing
     * is reported while no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int selectIndex = 0;
            if (v.getId() == R.id.item_view2) {
                selectIndex = 1;
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(popupWindow, selectIndex);
            }
        }
    };

    public ScanPopuWindow(Context context) {
        View cView = LayoutInflater.from(context).inflate(R.layout.home_popu_view, null);
        itemView1 = cView.findViewById(R.id.item_view1);
        itemView2 = cView.findViewById(R.id.item_view2);
        int width = context.getResources().getDimensionPixelSize(R.dimen.popu_select_size);
        popupWindow = new PopupWindow(cView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring up front gives show a measured width; without it, getMeasuredWidth would
        // return 0 on the first call.
        cView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        itemView1.setOnClickListener(clickListener);
        itemView2.setOnClickListener(clickListener);
    }


    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        popupWindow.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Example: for an anchor 200 by 70 px and a popup 300 px wide, x = 100 - 63 = 37 and y =
     * (int)(-70 / 3.5) = -20, so the popup is shifted 37 px right and drawn 20 px up over the
     * anchor's bottom edge.
     */
    public void show(View anchor) {
        setOutsideTouchable(true);
        int wradio = anchor.getWidth();
        int hradio = anchor.getHeight();
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        //第一个参数为需要弹出popup的view，后面的参数控制popup相对anchor的偏移和对齐方式
        popupWindow.showAsDropDown(anchor, (int) (wradio / 2 - popupWidth * 0.21F), (int) (-hradio / 3.5F), Gravity.CENTER);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, int index);
    }
}
