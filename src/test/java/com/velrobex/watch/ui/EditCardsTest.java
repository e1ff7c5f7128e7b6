/*
 * Opens the card editor from home's edit button and drags the first shown card onto the hidden
 * group's title by calling the ItemTouchHelper callback directly, then goes back. The activity
 * lifecycle is driven by hand. Home is paused and stopped before the editor starts, and comes back
 * through restart after the editor finishes. Home's card list and a freshly opened editor must
 * then both show types 12, 13 and 14, without 11.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.ui.home.adapter.CardAdapter;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.adapter.CardTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

/** A card the user drags into the hidden group is gone from home when it shows again and stays hidden in the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class EditCardsTest {

    /**
     * Reduces cards to their type numbers, so whole lists compare with List.of.
     */
    private static List<Integer> types(List<CardEntity> cards) {
        List<Integer> types = new ArrayList<>();
        for (CardEntity card : cards) types.add(card.getType());
        return types;
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920. Without a layout, RecyclerView
     * creates no view holders, and findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aCardDraggedIntoHiddenLeavesTheSameHome() {
        ActivityController<HomeActivity> homeShown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeShown.get();
        home.findViewById(R.id.editcard_btn).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditCardActivity.class.getName(), edit.getComponent().getClassName());

        homeShown.pause().stop();
        ActivityController<EditCardActivity> editing = Robolectric.buildActivity(EditCardActivity.class, edit).setup();
        EditCardActivity editor = editing.get();
        RecyclerView list = laidOut(editor.findViewById(R.id.cartextlist));
        CardTextAdapter adapter = (CardTextAdapter) list.getAdapter();
        // The four shown cards fill positions 0 to 3, so the title used as the drop target is at
        // position 4.
        assertEquals(List.of(11, 12, 13, 14), types(adapter.getShowCardEntys()));
        // the heart card is dragged down over the "hidden" group's title, told as ItemTouchHelper tells a drag
        ItemTouchHelper.Callback drag = adapter.getDraggableModule().getItemTouchHelperCallback();
        RecyclerView.ViewHolder heart = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder title = list.findViewHolderForAdapterPosition(4);
        // The calls follow ItemTouchHelper's own order: selection starts the drag, onMove must
        // accept the target, onMoved reports the move from 0 to 4, and clearView ends it.
        drag.onSelectedChanged(heart, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(drag.onMove(list, heart, title));
        drag.onMoved(list, heart, 0, title, 4, 0, 0);
        drag.clearView(list, heart);
        shadowOf(Looper.getMainLooper()).idle();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        editing.pause();
        // Home comes back through restart, start and resume, so its return path runs before its
        // list is read; the editor is destroyed only afterwards.
        homeShown.restart().start().resume();
        editing.stop().destroy();

        RecyclerView cards = home.findViewById(R.id.cardlistview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(12, 13, 14), types(((CardAdapter) cards.getAdapter()).getData()));
        // A new editor built without the old intent must still keep type 11 hidden, so the change
        // outlived the first editor.
        EditCardActivity reopened = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        CardTextAdapter reopenedCards = (CardTextAdapter) ((RecyclerView) reopened.findViewById(R.id.cartextlist)).getAdapter();
        assertEquals(List.of(12, 13, 14), types(reopenedCards.getShowCardEntys()));
    }
}
