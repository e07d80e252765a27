/*
 * Data binding for a layout with a title, subtitle and progress bar, which are found by id and
 * passed to the base class. It has no variables or expressions. As a result, executeBindings does
 * nothing, hasPendingBindings is always false and invalidateAll only requests a rebind.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/** Binding of view_progress_text: no variables, its three views found by id. */
public class ProgressTextBindingImpl extends ProgressTextBinding {
    /**
     * Slots 1 to 3 follow the base constructor's order of title, subtitle, progress bar, with slot
     * 0 as the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.subtitle_text, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
    }

    public ProgressTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are needed: the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ProgressTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (MyWellnessTextView) views[1], (MyWellnessTextView) views[2], (ProgressBar) views[3]);
        ((View) views[0]).setTag(null);
        // Lets the binding be found from its root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // There are no dirty flags to set, so this only schedules the empty pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
