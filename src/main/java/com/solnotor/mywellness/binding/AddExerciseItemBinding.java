/*
 * Holds the views of the add-exercise list item layout, which are an image, a container frame, a
 * badge and a label, together with a bindable ExerciseActionHandler. It also inflates that layout
 * into this type. Subclasses supply setExercise and the view updates. The static inflate methods
 * return the inflated result cast to this class.
 */
package com.solnotor.mywellness.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.sdk.android.core.widget.AspectRatioImageView;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.exercise.ui.handler.ExerciseActionHandler;

public abstract class AddExerciseItemBinding extends ViewDataBinding {

    public abstract void setExercise(@Nullable ExerciseActionHandler exercise);

    /**
     * The handler set through setExercise. Subclasses read it when they rebind.
     */
    @Bindable
    protected ExerciseActionHandler exercise;
    @NonNull
    public final AspectRatioImageView image;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final MyWellnessTextView label;

    /**
     * The argument named card is the one stored in container.
     */
    protected AddExerciseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AspectRatioImageView image, FrameLayout card, ImageView badge, MyWellnessTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = card;
        this.badge = badge;
        this.label = label;
    }


    @NonNull
    public static AddExerciseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AddExerciseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object component) {
        // Inflates the add-exercise list item layout. The cast succeeds only when the binding
        // created for that layout is a subclass of this type.
        return (AddExerciseItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.listitem_tg_workout_engine_viewer_add_exercise, root, attachToRoot, component);
    }
}
