/*
 * Abstract data binding for the exercises screen that only holds its list, progress container and
 * toolbar views. It declares no bindable variables, so setVariable rejects every id and no field
 * change is reported.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Base for the exercises screen binding: its list, progress container and toolbar. */
public abstract class ExercisesScreenBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView exercisesList;
    @NonNull
    public final LinearLayout progressBarContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The subclass finds the three views and passes them here. Each is stored once in a final
     * field.
     */
    protected ExercisesScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         RecyclerView exercisesList, LinearLayout progressBarContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exercisesList = exercisesList;
        this.progressBarContainer = progressBarContainer;
        this.toolbar = toolbar;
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
