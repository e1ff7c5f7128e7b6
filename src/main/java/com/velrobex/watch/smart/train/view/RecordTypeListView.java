/*
 * Shows training class types as a vertical, single-select list with a check marker on the chosen
 * row. setDatas puts an extra "all" entry with traintype -1 at the head of the list. setSelectType
 * then picks a row by matching traintype, or row 0 for that entry. A tap first moves the adapter's
 * selection, which rebinds every row, and then passes the tapped item to OnCheckItemListener if
 * one is set.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.sport.traincls.TrianClsType;

import java.util.List;

public class RecordTypeListView extends RecyclerView {


    private RecordClsAdapter clsAdapter;
    /**
     * Label shown on the synthetic first row. It is read from resources once in initView and
     * reused by each setDatas call.
     */
    private String alltype;


    public RecordTypeListView(Context context) {
        super(context);
        initView(context);

    }

    public RecordTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public RecordTypeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        clsAdapter = new RecordClsAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        // Each row gets a 10dp gap above it and a 12dp inset on both sides.
        addItemDecoration(new ItemSpace(dpTopx(10), dpTopx(12)));
        setAdapter(clsAdapter);
        alltype = context.getString(R.string.record_all_trian);

        // The selection moves before the listener is checked, so the check marker follows taps
        // even when no listener is set. The adapter only holds TrianClsType items, which is why
        // the cast holds.
        clsAdapter.setOnItemClickListener((adapter, view, position) -> {

            clsAdapter.setSelect(position);

            TrianClsType clsType = (TrianClsType) adapter.getItem(position);

            if (null != onCheckItemListener) {
                onCheckItemListener.onCheckItem(clsType);
            }


        });
    }

    /**
     * A null type, or the "all" entry's traintype of -1, selects row 0. Any other type selects the
     * first row with the same traintype, and leaves the selection as it was if none matches. The
     * OnCheckItemListener is not called from here.
     */
    public void setSelectType(TrianClsType type) {
        if (type != null && type.getTraintype() != -1) {
            clsAdapter.selectType(type);
        } else {
            clsAdapter.setSelect(0);
        }

    }

    /**
     * The "all" entry is inserted into the caller's own list, which therefore grows by one.
     * List.add may throw for a list that cannot change size. A null list returns early and leaves
     * the shown rows as they were.
     */
    public void setDatas(List<TrianClsType> clsTypeList) {
        if (null == clsTypeList) {
            return;
        }
        // traintype -1 is the value setSelectType maps back to row 0. The empty bigname makes
        // convert omit the dash, so this row shows only the label.
        TrianClsType allCls = new TrianClsType();
        allCls.setTraintype(-1);
        allCls.setBgclass(-1);
        allCls.setBigname("");
        allCls.setSmname(alltype);

        clsTypeList.add(0, allCls);
        clsAdapter.setList(clsTypeList);


    }


    private class ItemSpace extends RecyclerView.ItemDecoration {

        private int space;
        private int w_space;


        public ItemSpace(int space, int w_space) {
            this.space = space;
            this.w_space = w_space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Bottom stays 0, so the space between two rows is just the next row's 10dp top
            // offset.
            outRect.top = space;
            outRect.left = w_space;
            outRect.right = w_space;
        }
    }


    private OnCheckItemListener onCheckItemListener;

    public void setOnCheckItemListener(OnCheckItemListener onCheckItemListener) {
        this.onCheckItemListener = onCheckItemListener;
    }

    public interface OnCheckItemListener {
        void onCheckItem(TrianClsType type);
    }


    /**
     * Converts dp to pixels, rounded to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, so 28px.
     */
    public int dpTopx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class RecordClsAdapter extends BaseQuickAdapter<TrianClsType, BaseViewHolder> {

        /**
         * A row index, not a traintype. The value -1 matches no row, so no check marker shows
         * until something is selected.
         */
        private int select = -1;

        public RecordClsAdapter() {
            super(R.layout.record_cls_item);
        }

        /**
         * Rebinds every row because the row that held the marker before must hide it as well.
         */
        public void setSelect(int select) {
            this.select = select;
            notifyDataSetChanged();
        }

        public void selectType(TrianClsType type) {
            List<TrianClsType> typeList = getData();
            for (int i = 0; i < typeList.size(); i++) {
                if (type.getTraintype() == typeList.get(i).getTraintype()) {
                    setSelect(i);
                    break;
                }
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TrianClsType clsType) {

            ImageView iconView = holder.findView(R.id.icon_record);
            TextView clsNameView = holder.findView(R.id.record_cls_name);
            TextView typNameView = holder.findView(R.id.record_type_names);
            View checkView = holder.findView(R.id.check_cls_view);

            // Row 0 gets the bundled "all" icon, on the assumption that setDatas placed the
            // synthetic entry there. Other rows load their icon URL through Glide.
            int position = getItemPosition(clsType);
            checkView.setVisibility(position == select ? View.VISIBLE : View.GONE);

            if (position == 0) {
                iconView.setImageResource(R.drawable.record_cls_all_ic);
            } else {
                Glide.with(getContext()).load(clsType.getIconurl())
                        .into(iconView);
            }
            // The dash appears only when bigname is non-empty. For example, "Run" and "Outdoor"
            // show as "Run" and "-Outdoor", while the "all" entry shows "" and the label.
            String name = clsType.getBigname();
            String spli = "";
            if (!TextUtils.isEmpty(name)) {
                spli = "-";
            }

            clsNameView.setText(clsType.getBigname());
            typNameView.setText(spli + clsType.getSmname());
        }
    }


}
