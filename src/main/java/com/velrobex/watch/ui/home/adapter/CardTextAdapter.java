/*
 * Drag-sortable editor that lists card names in a shown section and a hidden section. The list
 * holds shown cards, then the gourpView2 header, then hidden cards. The header's position is the
 * boundary that getShowCardEntys, getHideCardEntys and hideEmpty rely on. setShowDatas builds this
 * layout from the user's chosen cards and the full catalogue loaded from CardDataUtil. After every
 * drag, the drag-end handler counts each section and adds or removes placeholder EMPTY cards. When
 * a GridLayoutManager is used, the span of each item comes from its entity.
 */
package com.velrobex.watch.ui.home.adapter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;

import java.util.ArrayList;
import java.util.List;

public class CardTextAdapter extends BaseMultiItemQuickAdapter<CardEntity, BaseViewHolder> implements DraggableModule {

    /**
     * A single header instance, found by reference through getItemPosition, so it must not be
     * replaced by an equal copy.
     */
    private CardEntity gourpView2;
    /**
     * Single placeholder instances, so that remove and getItemPosition can find exactly these
     * objects again.
     */
    private CardEntity hideView, showView;
    private String notHide, notShow;


    private List<CardEntity> allDatas = new ArrayList<>();

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new MyDraggableModule(baseQuickAdapter);
    }


    public CardTextAdapter(Context context) {
        addItemType(CardEntity.SLEEP_CARD, R.layout.card_item_text);
        addItemType(CardEntity.VALUE_CARD, R.layout.card_item_text);
        addItemType(CardEntity.GROUP_CARD, R.layout.card_group_textview);
        addItemType(CardEntity.EMPTY_CARD, R.layout.empty_card_view);
        String group2="已隐藏";
        notShow = context.getString(R.string.card_not_showtext);
        notHide = context.getString(R.string.card_not_hidetext);
        // The header and both placeholders use span 2.
        gourpView2 = new CardEntity(CardEntity.GROUP_CARD, 2, group2);
        showView = new CardEntity(CardEntity.EMPTY_CARD, 2, notShow);
        hideView = new CardEntity(CardEntity.EMPTY_CARD, 2, notHide);

        // Catalogue of every card for the device locale. Its order sets the order inside the shown
        // section, because retainAll walks it, and the order of the hidden section.
        allDatas.addAll(CardDataUtil.getAllCards(context,context.getResources().getConfiguration().locale));

        getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("onItemDragStart: ", "onItemDragStart");

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                Log.e("onItemDragMoving: ", "onItemDragMoving");
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Log.e("onItemDragEnd: ", "onItemDragEnd");
                // Both sections are measured by position relative to the header, so they include
                // whatever entries currently sit on each side of it.
                int showcount = getShowCardEntys().size();
                int hidecunt = getHideCardEntys().size();
                // Each method receives true when its section's count is zero and false otherwise.
                showEmpty(showcount == 0);
                hideEmpty(hidecunt == 0);
                // A full refresh follows because a placeholder may have been added or removed at
                // any position.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置全部界面卡片样式
     *
     * @param datas 用户设置的卡片
     */
    public void setShowDatas(List<CardEntity> datas) {
        // The shown section holds the catalogue entities whose type matches a user card, in
        // catalogue order; all others follow the header. Example: catalogue [A(11), B(12), C(13)]
        // with user types [13, 11] gives A, C, header, B. No placeholders are added here.
        List<CardEntity> showEntys = new ArrayList<>();
        List<CardEntity> group1Entys = retainAll(datas);
        showEntys.addAll(group1Entys);

        showEntys.add(gourpView2);

        List<CardEntity> group2Entys = new ArrayList<>(allDatas);
        // removeAll works here only because retainAll returns the catalogue objects themselves,
        // and CardEntity equality is by reference.
        group2Entys.removeAll(group1Entys);
        showEntys.addAll(group2Entys);

        setList(showEntys);

    }

    /**
     * Nested loop over catalogue and user cards. A user type listed twice adds the same catalogue
     * entity twice, and a type with no catalogue entry is dropped.
     */
    public List<CardEntity> retainAll(List<CardEntity> datas) {
        final List<CardEntity> entities = new ArrayList<>();
        for (CardEntity entity : allDatas) {
            for (CardEntity entity1 : datas) {
                if (entity1.getType() == entity.getType()) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }


    /**
     * Collects positions 0 up to, but not including, the header.
     */
    public List<CardEntity> getShowCardEntys() {
        final List<CardEntity> showEntys = new ArrayList<>();
        int sindex = 0;
        int eindex = getItemPosition(gourpView2);
        for (int i = sindex; i < eindex; i++) {
            showEntys.add(getItem(i));
        }
        return showEntys;
    }


    /**
     * Collects every position after the header to the end of the list.
     */
    public List<CardEntity> getHideCardEntys() {
        final List<CardEntity> showEntys = new ArrayList<>();
        int  eindex = getItemPosition(gourpView2);
        int count=getItemCount();
        for (int i = eindex+1; i < count; i++) {
            showEntys.add(getItem(i));
        }
        return showEntys;
    }

    public void showEmpty(boolean isShow) {
        // false removes showView from the list. With true, showView is inserted at index 0, the
        // top of the shown section.
        if (!isShow) {
            remove(showView);
            return;
        }
        int hideC= getItemPosition(hideView);
        if(hideC>-1) return;
        addData(0, showView);
    }

    public void hideEmpty(boolean isHide) {
        // false removes hideView. With true, hideView is inserted directly after the header unless
        // it is already in the list.
        if (!isHide) {
            remove(hideView);
            return;
        }
        int index=getItemPosition(gourpView2);
        int hideC= getItemPosition(hideView);
        if(hideC>-1) return;
        addData(index+1, hideView);

    }

    @Override
    protected void convert(BaseViewHolder holder, CardEntity item) {
        // Sleep and value cards share the card_item_text layout here, so both only show their card
        // text.
        if (holder.getItemViewType() == CardEntity.SLEEP_CARD || holder.getItemViewType() == CardEntity.VALUE_CARD) {
            holder.setText(R.id.cardtext, item.getCardText());
        }
        if (holder.getItemViewType() == CardEntity.GROUP_CARD) {
            holder.setText(R.id.group_text, item.getCardText());
        }
        if(holder.getItemViewType() == CardEntity.EMPTY_CARD){
            holder.setText(R.id.empty_card, item.getCardText());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Same span lookup as CardAdapter; it applies only if a GridLayoutManager is set
            // before the adapter is attached.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getData().get(position).getSpanSize();
                }
            });
        }
    }
}
