/*
 * Multi-type RecyclerView adapter for home cards. SLEEP_CARD entities bind to a SleepDataView, and
 * VALUE_CARD entities bind to a CardItemView through showMeasureInfo. When the RecyclerView uses a
 * GridLayoutManager, each item's width in columns comes from its entity's spanSize. setMeasureData
 * pushes one MeasureData object into every measurement card and then redraws the whole list.
 */
package com.velrobex.watch.ui.home.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.sleep.SleepDataView;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.cardview.CardItemView;
import com.bralelio.net.model.home.MeasureData;

import java.util.Locale;

public class CardAdapter extends BaseMultiItemQuickAdapter<CardEntity, BaseViewHolder> {

    private Locale locale;

    public CardAdapter(Locale locale){
        this.locale=locale;
        addItemType(CardEntity.SLEEP_CARD, R.layout.sleepcard_item_view);
        addItemType(CardEntity.VALUE_CARD, R.layout.card_value_view);
    }

    /**
     * Linear scan that returns the index of the first entity with this layout type, or -1 if none
     * has it.
     */
    public int getItemEntity(int itemType){
        int count=getData().size();
        int index=-1;
        for (int i = 0; i < count; i++) {
            if(getData().get(i).getItemType()==itemType){
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     * Same scan as getItemEntity, but it matches the entity's type field (the TYPE_* kinds); it
     * returns -1 when no card has that kind.
     */
    public int getItemTypeEntity(int type){
        int count=getData().size();
        int index=-1;
        for (int i = 0; i < count; i++) {
            if(getData().get(i).getType()==type){
                index=i;
                break;
            }
        }
        return index;
    }

    public void setMeasureData(MeasureData data){
        int count =getItemCount();
        for (int i = 0; i < count; i++) {
            int type=getItem(i).getType();
            // Only types 11 to 14 inclusive get the data, so sleep cards and any other kinds keep
            // what they already hold. All matching cards share the same MeasureData reference.
            if(type>=CardEntity.TYPE_BMP &&type<=CardEntity.TYPE_WEI){
                getData().get(i).setMeasureData(data);
            }
        }
        // A full refresh follows because any number of cards may have changed.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, CardEntity item) {
        if (holder.getItemViewType() == CardEntity.SLEEP_CARD) {
            // The cast relies on the sleepcard_item_view layout having a SleepDataView as its
            // root; the VALUE_CARD branch relies on a CardItemView root the same way.
            SleepDataView dataView= (SleepDataView) holder.itemView;
            dataView.setSleepValue(item.getSleepData());
        }
        if(holder.getItemViewType()==CardEntity.VALUE_CARD){
            CardItemView cardItemView= (CardItemView) holder.itemView;
            cardItemView.showMeasureInfo(item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The lookup is installed only if a GridLayoutManager is already set when the adapter
            // is attached; otherwise spanSize is ignored.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getData().get(position).getSpanSize();
                }
            });
        }
    }
}
