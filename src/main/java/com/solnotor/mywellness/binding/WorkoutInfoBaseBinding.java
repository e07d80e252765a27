/*
 * Declares the views and the two bindable values of a workout info header. The values are a
 * Workout and a SessionInfo. A subclass turns them into a cover image, a subtitle and an HTML
 * description. No value can be set by variable id here, and no observable field is watched.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.data.remote.workouts.model.SessionInfo;
import com.solnotor.mywellness.data.training.workout.model.Workout;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public abstract class WorkoutInfoBaseBinding extends ViewDataBinding {

    /**
     * Used only to build the cover image URL.
     */
    @Bindable
    protected Workout workout;

    /**
     * Provides the subtitle, the description and the session image URL.
     */
    @Bindable
    protected SessionInfo session;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final LinearLayout infoHeader;
    @NonNull
    public final MyWellnessTextView description;
    @NonNull
    public final ImageView image;
    @NonNull
    public final MyWellnessTextView subtitle;

    protected WorkoutInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView imageRight, LinearLayout infoHeader, MyWellnessTextView description, ImageView image, MyWellnessTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageRight = imageRight;
        this.infoHeader = infoHeader;
        this.description = description;
        this.image = image;
        this.subtitle = subtitle;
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
