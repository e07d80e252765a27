/*
 * Abstract data binding for the routine detail screen. It only holds nine views that a subclass
 * finds and passes in: the app bar with its collapsing toolbar, the coordinator layout, three
 * lists, a player view, a subtitle and the toolbar. It declares no bindable variables, so
 * setVariable rejects every id, and it watches no observable fields.
 */
package com.solnotor.mywellness.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/** Base for the routine detail screen binding: its app bar, video, lists and texts. */
public abstract class RoutineDetailBindingBase extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView guideMeExercises;
    @NonNull
    public final RecyclerView guideMeRoutines;
    @NonNull
    public final PlayerView playerVideo;
    @NonNull
    public final RecyclerView routinesList;
    @NonNull
    public final MyWellnessTextView subtitle;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The three RecyclerViews share one type, so the subclass must pass guideMeExercises,
     * guideMeRoutines, then routinesList in exactly this order. A swap would still compile but
     * wire the wrong list.
     */
    protected RoutineDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbar,
                                       CoordinatorLayout coordinatorLayout, RecyclerView guideMeExercises,
                                       RecyclerView guideMeRoutines, PlayerView playerVideo, RecyclerView routinesList,
                                       MyWellnessTextView subtitle, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.guideMeExercises = guideMeExercises;
        this.guideMeRoutines = guideMeRoutines;
        this.playerVideo = playerVideo;
        this.routinesList = routinesList;
        this.subtitle = subtitle;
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
