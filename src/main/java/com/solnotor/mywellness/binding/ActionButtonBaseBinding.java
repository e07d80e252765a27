/*
 * Declares the views and bindable values shared by the action-button layout binding: a button, an
 * icon and a progress view, plus an active flag and a click listener. Subclasses implement the two
 * setters and update the views. setVariable lets a caller set either value by its numeric variable
 * id instead of calling the typed setter.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessButton;
import com.solnotor.mywellness.widget.GeometricProgressView;

public abstract class ActionButtonBaseBinding extends ViewDataBinding {

    /**
     * Read by the subclass on each rebind. Only Boolean.TRUE counts as active, so null and FALSE
     * give the same inactive layout.
     */
    @Bindable
    protected Boolean active;

    public abstract void setActive(@Nullable Boolean active);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final MyWellnessButton button;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final GeometricProgressView progress;

    protected ActionButtonBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      MyWellnessButton button, ImageView icon, GeometricProgressView progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.icon = icon;
        this.progress = progress;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 16 and 35 are the same ids ActionButtonBinding passes to notifyPropertyChanged. A
        // matched id returns true. Any other id returns false so the caller knows the variable is
        // not part of this layout. A value of the wrong type fails the cast with
        // ClassCastException.
        if (variableId == 16) setActive((Boolean) variable);
        else if (variableId == 35) setClickListener((View.OnClickListener) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
