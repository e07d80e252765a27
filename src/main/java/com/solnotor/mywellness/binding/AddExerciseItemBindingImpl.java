/*
 * Data binding for an add-exercise list item. It looks up the image, card, badge and label views
 * by id and attaches one ClickHandlerListener to the container view. That listener forwards clicks
 * to the ExerciseActionHandler held in the exercise field. Pending work lives in one dirty-flag
 * word guarded by the instance lock. Setters and invalidateAll set bits there and request a
 * rebind, and executeBindings takes and clears the bits under the lock before acting. Only the
 * full-rebind bit leads to a view update, which sets the click listener.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.exercise.ui.handler.ExerciseActionHandler;
import com.solnotor.mywellness.generated.callback.ClickHandlerListener;
import com.solnotor.mywellness.sdk.android.core.widget.AspectRatioImageView;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/**
 * Binding of listitem_tg_workout_engine_viewer_add_exercise. Bits: 0x1 exercise, 0x2 full rebind.
 * A click on the card goes to the exercise's handler.
 */
public class AddExerciseItemBindingImpl extends AddExerciseItemBinding implements ClickHandlerListener.ClickHandler {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 holds the root
     * view, so these ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.card, 2);
        sViewsWithIds.put(R.id.badge, 3);
        sViewsWithIds.put(R.id.label, 4);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x2.
     */
    private long dirtyFlags = -1;
    /**
     * Created once per binding with source id 1. onClick ignores the id because this is its only
     * source.
     */
    private final View.OnClickListener cardClickListener = new ClickHandlerListener(this, 1);

    public AddExerciseItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots are needed: the root plus the four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AddExerciseItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Zero local observable fields are tracked, which matches onFieldChange returning false.
        super(bindingComponent, root, 0, (AspectRatioImageView) views[1], (FrameLayout) views[2], (ImageView) views[3],
                (MyWellnessTextView) views[4]);
        ((View) views[0]).setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
        setRootTag(root);
        // Schedules the first binding pass, which attaches the click listener.
        invalidateAll();
    }

    @Override
    public void setExercise(@Nullable ExerciseActionHandler exercise) {
        this.exercise = exercise;
        synchronized (this) {
            // executeBindings does not read this bit. A new handler still takes effect, because
            // onClick reads the field at click time.
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reads the field when the click happens, so the handler set most recently gets it. With
        // no handler set, the click is dropped.
        ExerciseActionHandler handler = this.exercise;
        if (handler != null) {
            handler.onExerciseClick(null);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags together under the lock. A setter that runs during the
            // pass then marks a fresh change instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs only on a full rebind and reattaches the same listener object each time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(cardClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so any pending 0x1 bit is replaced by the full-rebind
            // bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter or invalidateAll, until executeBindings clears the flags.
            return dirtyFlags != 0;
        }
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
