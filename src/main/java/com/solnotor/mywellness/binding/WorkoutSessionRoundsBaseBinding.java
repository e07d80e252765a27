/*
 * Abstract data binding for a workout session rounds view. It holds the title text plus a bindable
 * session, click listener and show-button flag, which subclasses store through the nullable
 * abstract setters. setVariable lets generic code set each of them by a numeric id.
 */
package com.solnotor.mywellness.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.data.remote.workouts.model.WorkoutSession;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/** Base for the workout session rounds binding: the session, the button listener and visibility. */
public abstract class WorkoutSessionRoundsBaseBinding extends ViewDataBinding {

    @Bindable
    protected WorkoutSession workout;

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected Boolean showButton;
    @NonNull
    public final MyWellnessTextView title;

    protected WorkoutSessionRoundsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              MyWellnessTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    public abstract void setWorkout(@Nullable WorkoutSession workout);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setShowButton(@Nullable Boolean showButton);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 15, 35 and 57 go to the three setters, and any other id returns false. All targets
        // are reference types, so null passes through without unboxing.
        if (variableId == 15) setWorkout((WorkoutSession) variable);
        else if (variableId == 35) setClickListener((View.OnClickListener) variable);
        else if (variableId == 57) setShowButton((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
