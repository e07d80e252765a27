/*
 * Binds the exercises screen layout, which has no bindable values. The constructor locates the
 * toolbar, the exercise list and the progress-bar container by id and hands them to the
 * superclass. The rebind pass only clears the pending flag. After the first pass,
 * hasPendingBindings reports false until invalidateAll is called again.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotor.mywellness.R;

public class ExercisesScreenBinding extends ExercisesScreenBaseBinding {
    private ExercisesScreenBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots: 0 the coordinator root, 1 toolbar, 2 exercise list, 3 progress-bar container.
        // They are passed to the superclass in list, container, toolbar order.
        super(bindingComponent, root, 0, (RecyclerView) views[2], (LinearLayout) views[3], (Toolbar) views[1]
        );
        this.rootLayout = (CoordinatorLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1;
    private final CoordinatorLayout rootLayout;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views. Clearing the mask is the whole pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public ExercisesScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 are found by these ids. Slot 0, the root, is found through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.exercises_list, 2);
        sViewsWithIds.put(R.id.progress_bar_container, 3);
    }

}
