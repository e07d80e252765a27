/*
 * Abstract data binding for an exercise row. It keeps the seven row views a subclass passes in. It
 * also keeps bindable exercise, action-handler, favorite and selected values, which the subclass
 * setters store. setVariable maps a numeric id to one of the four abstract setters, so generic
 * code can set any of them by id.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.exercise.ui.handler.ExerciseActionHandler;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.workout.model.WorkoutExercise;

/** Base for the exercise row binding: the exercise, its action handler, favorite and selected. */
public abstract class ExerciseItemBindingBase extends ViewDataBinding {

    @Bindable
    protected WorkoutExercise mExercise;

    @Bindable
    protected ExerciseActionHandler mActionHandler;

    /**
     * Boxed Booleans, so favorite and selected start as null and can be set back to null.
     */
    @Bindable
    protected Boolean mFavorite;

    @Bindable
    protected Boolean mSelected;
    @NonNull
    public final FrameLayout frameImage;
    @NonNull
    public final ImageView imageViewExercise;
    @NonNull
    public final View overlay;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final MyWellnessTextView txtViewExDescription;
    @NonNull
    public final MyWellnessTextView txtViewExTitle;
    @NonNull
    public final RelativeLayout itemRoot;

    /**
     * Each view is stored as passed. The subclass must pass them in this parameter order, since
     * several share a type and a swap would still compile.
     */
    protected ExerciseItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                      FrameLayout frameImage, ImageView imageViewExercise, View overlay,
                                      ImageView actionIcon, MyWellnessTextView txtViewExDescription,
                                      MyWellnessTextView txtViewExTitle, RelativeLayout itemRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameImage = frameImage;
        this.imageViewExercise = imageViewExercise;
        this.overlay = overlay;
        this.actionIcon = actionIcon;
        this.txtViewExDescription = txtViewExDescription;
        this.txtViewExTitle = txtViewExTitle;
        this.itemRoot = itemRoot;
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setFavorite(Boolean favorite);

    public abstract void setActionHandler(ExerciseActionHandler actionHandler);

    public abstract void setExercise(WorkoutExercise workoutExercise);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 22, 29, 35 and 44 each reach one setter and return true. Any other id returns false
        // and sets nothing. A value of the wrong class throws ClassCastException. Null passes
        // through, since every target is a reference type.
        if (variableId == 22) setSelected((Boolean) variable);
        else if (variableId == 29) setFavorite((Boolean) variable);
        else if (variableId == 35) setActionHandler((ExerciseActionHandler) variable);
        else if (variableId == 44) setExercise((WorkoutExercise) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is ever reported.
        return false;
    }
}
