/*
 * Binds the user's custom dial models to list items. Each item shows a "DIY-" name built from the
 * watch id, a rendered preview, a border on the selected model and, in delete mode, a delete icon.
 * setRect chooses how the previews load, and switchDelModel turns delete mode on or off and
 * redraws every item. Taps on the delete icon reach the adapter's child-click listener because the
 * constructor registers that view.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.view.BorderImageView;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

import java.util.Locale;

public class CustomAdapter extends BaseQuickAdapter<CustomDialModel, BaseViewHolder> {

    private Locale locale;
    private boolean isRect;
    private boolean switchDelModel;

    /**
     * Registering delicon_dial here is what makes item child-click listeners receive taps on the
     * delete icon.
     */
    public CustomAdapter(Context context) {
        super(R.layout.my_dial_head_item_view);
        addChildClickViewIds(R.id.delicon_dial);
        locale = context.getResources().getConfiguration().locale;
    }


    /**
     * Does not refresh the list, so the new shape applies only to items bound after the call.
     */
    public void setRect(boolean isrect) {
        this.isRect = isrect;
    }

    /**
     * Redraws every item so that all delete icons appear or disappear at once.
     */
    public void switchDelModel(boolean del) {
        switchDelModel = del;
        notifyDataSetChanged();
    }

    public boolean isSwitchDelModel() {
        return switchDelModel;
    }

    public void clearMemory() {
        Glide.get(getContext()).clearMemory();
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomDialModel model) {

        BorderImageView imageView = (BorderImageView) holder.findView(R.id.borderimg);
        ImageView delIconView = (ImageView) holder.findView(R.id.delicon_dial);
        TextView textView = (TextView) holder.findView(R.id.dialname);
        textView.setText("DIY-" + model.getWatchid());
        imageView.setBorderRadius(24);
        loadImage(model.getRendering(), imageView);
        // A model counts as selected only when its flag is exactly 1; any other value is treated
        // as not selected.
        boolean issele = model.getSelected() == 1;
        imageView.setShowBorder(issele);
        imageView.postInvalidate();
        // The delete icon shows only when delete mode is on and this model is not selected. For
        // example, the selected model keeps its icon hidden even in delete mode.
        delIconView.setVisibility(issele || !switchDelModel ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }


    /**
     * Rectangular mode loads a bitmap with 24 dp rounded corners, and round mode loads the image
     * as is. In each mode one drawable serves as placeholder, fallback and error image, so a null
     * URL or a failed load shows that shape's default picture.
     */
    private void loadImage(String url, BorderImageView dialImage) {
        if (isRect) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.dial_rect_def_img)
                    .fallback(R.drawable.dial_rect_def_img)
                    .error(R.drawable.dial_rect_def_img)
                    .transform(new RoundedCorners(dialImage.dpTopx(24.0F)))
                    .into(dialImage);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.dial_circimg_def)
                    .fallback(R.drawable.dial_circimg_def)
                    .error(R.drawable.dial_circimg_def)
                    .into(dialImage);
        }
    }
}
