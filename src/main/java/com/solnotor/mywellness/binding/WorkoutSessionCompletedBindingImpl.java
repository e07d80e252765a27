/*
 * Data binding for the completed workout session layout. It finds two round buttons, six image
 * views and three texts by id and passes them to the base class. It has no variables or
 * expressions, so its binding pass is empty and it never reports pending work.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton;

/** Binding of fragment_workout_session_completed: no variables, its eleven views found by id. */
public class WorkoutSessionCompletedBindingImpl extends WorkoutSessionCompletedBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Position i in this array becomes slot i + 1. For example, R.id.title is fourth, lands in
        // slot 4, and is cast there to MyWellnessTextView. Reordering this list without changing
        // the constructor's casts throws ClassCastException.
        int[] ids = {R.id.primary_button, R.id.secondary_button, R.id.icon, R.id.title, R.id.badge, R.id.overlay,
                R.id.thumbnail, R.id.star, R.id.check, R.id.title_secondary, R.id.subtitle};
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 1);
    }

    public WorkoutSessionCompletedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots are needed: the root plus the eleven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private WorkoutSessionCompletedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (RoundButton) views[1], (RoundButton) views[2], (ImageView) views[3],
                (MyWellnessTextView) views[4], (ImageView) views[5], (ImageView) views[6], (ImageView) views[7],
                (ImageView) views[8], (ImageView) views[9], (MyWellnessTextView) views[10], (MyWellnessTextView) views[11]);
        ((View) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // There are no flags to set, so this only schedules the empty pass.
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
