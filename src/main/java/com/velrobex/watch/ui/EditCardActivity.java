/*
 * Lets the user reorder the home cards by dragging them in a two-column grid. The adapter is
 * filled from CardDataUtil.userShow for the current locale. Whatever order the adapter holds is
 * written back through CardDataUtil.saveShow each time the screen pauses.
 */
package com.velrobex.watch.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.home.adapter.CardTextAdapter;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;

import java.util.Locale;

/**
 * 卡片自定义设置
 */
public class EditCardActivity extends ToolBarActivity {

    private RecyclerView cardListView;
    private CardTextAdapter cardAdapter;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cardListView = (RecyclerView) findViewById(R.id.cartextlist);
        this.showTextIconBack();
        // The title skips the first two characters of the edt_card_title string.
        this.setTitleText(getString(R.string.edt_card_title).substring(2));
        this.setOnLeftClickListener((v) -> {
            finish();
        });

        Locale locale = getResources().getConfiguration().locale;

        cardAdapter = new CardTextAdapter(this);
        // Dragging reorders the cards, and swiping is turned off so no card can be swiped out of
        // the list.
        cardAdapter.getDraggableModule().setDragEnabled(true);
        cardAdapter.getDraggableModule().setSwipeEnabled(false);

        cardListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each card gets the dp5 dimension as spacing above and below it.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dp5);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp5);
            }
        });
        // Two spans per row, so the cards appear in pairs.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        cardListView.setLayoutManager(manager);
        cardListView.setAdapter(cardAdapter);
        cardAdapter.setShowDatas(CardDataUtil.userShow(this,locale));


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The arrangement is kept as the user leaves, for home to show.
        CardDataUtil.saveShow(this, cardAdapter.getShowCardEntys());
    }

}
