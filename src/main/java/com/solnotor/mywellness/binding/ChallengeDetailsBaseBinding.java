/*
 * Declares the views and the four bindable values of a challenge card: a click callback, the
 * TeamStanding shown, and the joined and favorite flags. Subclasses read these fields when they
 * rebind and update the overlay, arrow, image, count text and badge. No value can be set by
 * variable id here, and no observable field is watched.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.data.remote.challenges.model.TeamStanding;
import com.solnotor.mywellness.sdk.android.core.widget.AspectRatioImageView;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.ui.challenges.ChallengeClickCallback;

public abstract class ChallengeDetailsBaseBinding extends ViewDataBinding {

    /**
     * Not drawn on screen. It is read when the card is clicked.
     */
    @Bindable
    protected ChallengeClickCallback callback;

    @Bindable
    protected TeamStanding challenge;

    /**
     * Only Boolean.TRUE counts as joined; null is treated like FALSE.
     */
    @Bindable
    protected Boolean joined;

    @Bindable
    protected Boolean favorite;
    @NonNull
    public final View overlay;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final AspectRatioImageView cardImage;
    @NonNull
    public final MyWellnessTextView countText;
    @NonNull
    public final ImageView badge;

    protected ChallengeDetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          View overlay, ImageView arrow, AspectRatioImageView cardImage, MyWellnessTextView countText, ImageView badge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlay = overlay;
        this.arrow = arrow;
        this.cardImage = cardImage;
        this.countText = countText;
        this.badge = badge;
    }

    /**
     * Always returns false, so values reach this binding only through the subclass's typed
     * setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
