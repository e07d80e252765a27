/*
 * Binds a WorkoutExercise row, with favorite and selected flags and an ExerciseActionHandler, onto
 * its views. The action icon shows a bin for favorites and an outlined heart otherwise, and it
 * takes the selected state. Setters set dirty bits (0x1 exercise, 0x2 handler, 0x4 favorite, 0x8
 * selected) and request a rebind, and invalidateAll sets 0x10, which every mask in executeBindings
 * includes. Clicks arrive through two ClickHandlerListener instances whose ids route onClick to
 * the handler. Exercise and handler are read at click time, so changing them needs no view update.
 */
package com.solnotor.mywellness.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.exercise.ui.handler.ExerciseActionHandler;
import com.solnotor.mywellness.generated.callback.ClickHandlerListener;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.workout.model.WorkoutExercise;

public class ExerciseItemBinding extends ExerciseItemBindingBase implements ClickHandlerListener.ClickHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    // View Dirty Flags
    private long mDirtyFlags = -1L;

    // Listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    // Property Setter Methods
    @Override
    public void setSelected(Boolean selected) {
        mSelected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setFavorite(Boolean favorite) {
        mFavorite = favorite;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(ExerciseActionHandler actionHandler) {
        mActionHandler = actionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setExercise(WorkoutExercise workoutExercise) {
        mExercise = workoutExercise;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    // Methods

    public ExerciseItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, ExerciseItemBinding.sIncludes, ExerciseItemBinding.sViewsWithIds));
    }

    /**
     * sourceId is the id given to each ClickHandlerListener in the constructor. Ids other than 1
     * and 2 do nothing, and a null handler ignores the click.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        WorkoutExercise exercise;
        ExerciseActionHandler handler;

        switch (sourceId) {
            case 1:
                exercise = mExercise;
                handler = mActionHandler;
                if (handler != null) {
                    // The exercise is passed on as stored and may be null.
                    handler.onExerciseClick(exercise);
                }
                break;
            case 2:
                exercise = mExercise;
                handler = mActionHandler;
                // Removal is only offered for favorite exercises
                if (mFavorite == Boolean.TRUE && handler != null) {
                    handler.onRemoveClick(exercise);
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        Boolean favorite = mFavorite;
        Boolean selected = mSelected;

        // Mask 0x14 means favorite (0x4) or a full pass (0x10) is pending.
        long favoriteDirty = dirtyFlags & 0x14L;
        boolean isSelected = false;
        boolean isFavorite;
        Drawable actionIconDrawable;

        if (favoriteDirty != 0L) {
            // A null favorite counts as not favorite.
            if (favorite == Boolean.TRUE) {
                isFavorite = true;
            } else {
                isFavorite = false;
            }

            if (favoriteDirty != 0L) {
                // Bits 0x40 and 0x20 record the branch taken and are not read again later in this
                // pass.
                dirtyFlags |= isFavorite ? 0x40L : 0x20L;
            }

            // Example: favorite TRUE gives ic_bin, so the icon becomes a remove button; FALSE or
            // null gives ic_heart_outlined.
            actionIconDrawable = AppCompatResources.getDrawable(actionIcon.getContext(), isFavorite ? R.drawable.ic_bin : R.drawable.ic_heart_outlined);
        } else {
            actionIconDrawable = null;
            isFavorite = false;
        }

        // Mask 0x18 means selected (0x8) or a full pass (0x10) is pending; a null selected maps to
        // false.
        long selectedDirty = dirtyFlags & 0x18L;
        if (selectedDirty != 0L) {
            isSelected = selected == Boolean.TRUE;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(actionIcon, actionIconDrawable);
            // This attaches the remove listener and makes the icon clickable only when the
            // exercise is a favorite.
            ViewBindingAdapter.setOnClick(actionIcon, firstClickListener, isFavorite);
        }

        if (selectedDirty != 0L) {
            BindingAdapters.setSelectedState(actionIcon, isSelected);
        }

        // The row listener never changes, so it is set only on a full pass.
        if ((dirtyFlags & 0x10L) != 0) {
            itemRoot.setOnClickListener(secondClickListener);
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
            // 0x10 alone is part of every mask, so assigning it selects all updates.
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private ExerciseItemBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Casts follow the base constructor's parameter order. Slots 2 to 6 are the views found by
        // id in the static block, and slots 0 and 1 are the tagged views whose tags are cleared
        // below.
        super(bindingComponent, root, 0, (FrameLayout) views[0x2], (ImageView) views[0x3], (View) views[0x4], (ImageView) views[0x1], (MyWellnessTextView) views[0x5], (MyWellnessTextView) views[0x6], (RelativeLayout) views[0x0]);

        this.actionIcon.setTag(null);
        this.itemRoot.setTag(null);

        setRootTag(root);

        // Listeners
        this.firstClickListener = new ClickHandlerListener(this, 2);
        // Id 2 drives the action icon's remove path and id 1 drives the row's exercise click;
        // onClick switches on these ids.
        this.secondClickListener = new ClickHandlerListener(this, 1);

        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameImage, 2);
        sViewsWithIds.put(R.id.imageViewExercise, 3);
        sViewsWithIds.put(R.id.overlay, 4);
        sViewsWithIds.put(R.id.txtViewExDescription, 5);
        sViewsWithIds.put(R.id.txtViewExTitle, 6);
    }

}
