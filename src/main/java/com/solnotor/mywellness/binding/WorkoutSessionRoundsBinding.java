/*
 * Binds a workout-session rounds row: a title, a rounds count text and an optional button. Three
 * setters store the workout, the click listener and the show-button flag, set a bit, announce the
 * change by id and request a rebind. executeBindings copies and clears the mask, then updates only
 * the views tied to the changed inputs. The click listener is wrapped in a reused
 * RoundsClickDelegate.
 */
package com.solnotor.mywellness.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.data.remote.workouts.model.WorkoutSession;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessButton;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public class WorkoutSessionRoundsBinding extends WorkoutSessionRoundsBaseBinding {
    private WorkoutSessionRoundsBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots: 0 root, 1 title (handed to the superclass), 2 rounds text, 3 button.
        // sViewsWithIds is null, so every slot is found through its tag.
        super(bindingComponent, root, 0, (MyWellnessTextView) views[1]);
        this.title.setTag(null);
        this.root = (RelativeLayout) views[0];
        this.root.setTag(null);
        this.roundsText = (MyWellnessTextView) views[2];
        this.roundsText.setTag(null);
        this.button = (MyWellnessButton) views[3];
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 workout, 0x2 click listener, 0x4 show button, 0x8 full invalidate.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private final MyWellnessTextView roundsText;
    private final MyWellnessButton button;

    private WorkoutSessionRoundsBinding.RoundsClickDelegate clickDelegate;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of 0x9, 0xa and 0xc, so a full invalidate refreshes every view.
            dirtyFlags = 0x8L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WorkoutSession workoutGet = this.workout;
        View.OnClickListener clickListener = this.clickListener;
        Boolean showButtonObservableField = this.showButton;
        String workoutTitle = null;
        String roundsCountText = null;
        WorkoutSessionRoundsBinding.RoundsClickDelegate clickHandler = null;
        boolean showButton = false;

        // The title and the rounds text are recomputed together whenever the workout changes. A
        // null workout gives a null title and passes null as the rounds argument.
        if ((dirtyFlags & 0x9L) != 0) {
            Integer workoutRounds;
            if (workoutGet != null) {
                workoutTitle = workoutGet.getTitle();
                workoutRounds = workoutGet.getRounds();
            } else {
                workoutTitle = null;
                workoutRounds = null;
            }
            Resources roundsTextRes = this.roundsText.getResources();
            String roundsCount = roundsTextRes.getString(R.string.workouts_session_rounds_count);
            // The resource format string receives the rounds value as its only argument.
            roundsCountText = String.format(roundsCount, workoutRounds);
        }
        // With a null listener the delegate is skipped and clickHandler stays null, so the button's
        // listener is cleared below.
        if ((dirtyFlags & 0xaL) != 0 && clickListener != null) {
            // The delegate is created lazily once and kept. Later rebinds only replace its target.
            if (this.clickDelegate == null) {
                this.clickDelegate = new WorkoutSessionRoundsBinding.RoundsClickDelegate();
            }
            clickHandler = this.clickDelegate.setDelegate(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Only Boolean.TRUE shows the button; null or FALSE hides it.
            showButton = showButtonObservableField == Boolean.TRUE;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.title, workoutTitle);
            TextViewBindingAdapter.setText(this.roundsText, roundsCountText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.button.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setVisible(this.button, showButton);
        }

    }

    public WorkoutSessionRoundsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    public void setWorkout(@Nullable WorkoutSession workout) {
        this.workout = workout;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Ids 15, 35 and 57 identify the workout, click listener and show-button variables to
        // property-change observers.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setShowButton(@Nullable Boolean showButton) {
        this.showButton = showButton;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    /**
     * One instance per binding. setDelegate returns null for a null target, so the result can be
     * passed straight to setOnClickListener. onClick forwards to the most recently set target.
     */
    public static class RoundsClickDelegate implements View.OnClickListener {
        private View.OnClickListener mDelegate;

        public WorkoutSessionRoundsBinding.RoundsClickDelegate setDelegate(View.OnClickListener delegate) {
            mDelegate = delegate;
            return mDelegate == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mDelegate.onClick(arg0);
        }
    }
}
