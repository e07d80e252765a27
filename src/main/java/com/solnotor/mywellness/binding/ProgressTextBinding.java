/*
 * Holds a title text view, a subtitle text view and a progress bar for a layout that declares no
 * bindable values.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public abstract class ProgressTextBinding extends ViewDataBinding {

    @NonNull
    public final MyWellnessTextView titleText;
    @NonNull
    public final MyWellnessTextView subtitleText;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The parameters title and subtitle are stored as titleText and subtitleText.
     */
    protected ProgressTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  MyWellnessTextView title, MyWellnessTextView subtitle, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = title;
        this.subtitleText = subtitle;
        this.progressBar = progressBar;
    }

}
