/*
 * Wraps every callback registered with Material's bottom sheet so that it sees the slide offset
 * turned around as 1 - offset. A map from each caller's callback to its wrapper lets
 * addBottomSheetCallback and removeBottomSheetCallback agree on which object the superclass
 * actually holds. from(view) fetches the behavior back from a CoordinatorLayout child's layout
 * params.
 */
package com.velrobex.contacts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Material's BottomSheetBehavior under the app's own name; a layout names it in
 * app:layout_behavior and code finds it again with from(view). Its callbacks get the slide
 * offset as 1 when collapsed and 0 when expanded, the reverse of Material's.
 */
public class HBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Keyed by the caller's callback, and the value is the wrapper registered with the superclass.
     * The superclass only knows the wrappers, so handing it the caller's object on removal would
     * remove nothing.
     */
    private final Map<BottomSheetCallback, BottomSheetCallback> wrappers = new HashMap<>();

    public HBottomSheetBehavior() {
        super();
    }

    public HBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        // A callback that is already wrapped is not registered again, so one callback never gets
        // each event twice.
        if (wrappers.containsKey(callback)) {
            return;
        }
        BottomSheetCallback wrapper = new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The offset is turned around here, so, for example, Material's 0.25 arrives as
                // 0.75 and its 1 arrives as 0.
                callback.onSlide(bottomSheet, 1f - slideOffset);
            }
        };
        wrappers.put(callback, wrapper);
        super.addBottomSheetCallback(wrapper);
    }

    @Override
    public void removeBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        BottomSheetCallback wrapper = wrappers.remove(callback);
        // A callback that was never wrapped here is passed on unchanged, so one added straight
        // through the superclass can still be removed.
        super.removeBottomSheetCallback(wrapper != null ? wrapper : callback);
    }

    /**
     * The HBottomSheetBehavior of a CoordinatorLayout child.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> HBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only children of a CoordinatorLayout carry a Behavior in their layout params.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof HBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with HBottomSheetBehavior");
        }
        // Unchecked cast: the view type parameter is taken as the caller states it.
        return (HBottomSheetBehavior<V>) behavior;
    }
}
