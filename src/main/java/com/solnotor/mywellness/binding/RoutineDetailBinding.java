/*
 * Holds the views of a routine detail screen under a coordinator layout: app bar, collapsing
 * toolbar, video player view, toolbar, subtitle and three recycler views. executeBindings binds
 * nothing and only clears the dirty flags. invalidateAll sets a single bit, so hasPendingBindings
 * reports true until the next pass runs.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solnotor.mywellness.R;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public class RoutineDetailBinding extends RoutineDetailBindingBase {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    // View Dirty Flags
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the nine-entry array from mapBindings. Slot 0, the
        // coordinator layout, is the only slot not listed here.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.player_video, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.subtitle, 5);
        sViewsWithIds.put(R.id.routines_list, 6);
        sViewsWithIds.put(R.id.guide_me_routines, 7);
        sViewsWithIds.put(R.id.guide_me_exercises, 8);
    }

    // Methods

    public RoutineDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, RoutineDetailBinding.sIncludes, RoutineDetailBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on the flags, so clearing them is the whole pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works here; it only keeps hasPendingBindings true until
            // executeBindings clears it.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private RoutineDetailBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Casts must match the base constructor's parameter order. Slot numbers follow the static
        // block; for example, R.id.player_video in slot 3 becomes the PlayerView.
        super(bindingComponent, root, 0, (AppBarLayout) views[0x1], (CollapsingToolbarLayout) views[0x2], (CoordinatorLayout) views[0x0], (RecyclerView) views[0x8], (RecyclerView) views[0x7], (PlayerView) views[0x3], (RecyclerView) views[0x6], (MyWellnessTextView) views[0x5], (Toolbar) views[0x4]);
        // Only the root slot is not found by id, so it is the only view whose tag is cleared.
        coordinatorLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

}
