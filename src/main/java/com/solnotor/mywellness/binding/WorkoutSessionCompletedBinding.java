/*
 * Holds the views of the workout-session-completed screen: two round buttons, a title and a
 * secondary title, a subtitle, and six image views. It also inflates that layout into this type.
 * No bindable values or binding logic are declared here. Callers inflate through the static
 * methods and then use the public view fields directly.
 */
package com.solnotor.mywellness.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton;

public abstract class WorkoutSessionCompletedBinding extends ViewDataBinding {
    @NonNull
    public final RoundButton primaryButton;
    @NonNull
    public final RoundButton secondaryButton;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final MyWellnessTextView title;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView overlay;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView star;
    @NonNull
    public final ImageView check;
    @NonNull
    public final MyWellnessTextView titleSecondary;
    @NonNull
    public final MyWellnessTextView subtitle;

    /**
     * Arguments are stored in the order given. A subclass must pass the views in this exact order,
     * or fields of the same type will point at the wrong view.
     */
    protected WorkoutSessionCompletedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             RoundButton primaryButton, RoundButton secondaryButton, ImageView icon,
                                             MyWellnessTextView title,
                                             ImageView badge, ImageView overlay, ImageView thumbnail, ImageView star,
                                             ImageView check, MyWellnessTextView titleSecondary, MyWellnessTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.icon = icon;
        this.title = title;
        this.badge = badge;
        this.overlay = overlay;
        this.thumbnail = thumbnail;
        this.star = star;
        this.check = check;
        this.titleSecondary = titleSecondary;
        this.subtitle = subtitle;
    }


    @NonNull
    public static WorkoutSessionCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WorkoutSessionCompletedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable Object component) {
        // Inflates the session-completed fragment layout. The cast succeeds only when the binding
        // created for that layout is a subclass of this type.
        return (WorkoutSessionCompletedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_workout_session_completed, root, attachToRoot, component);
    }
}
