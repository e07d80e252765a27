/*
 * Abstract data binding for a heart-rate control. It holds two icons, a button layout and two
 * texts that a subclass passes in. It also holds bindable values for the reading, its zone, a
 * handler, remaining time and an active flag. Subclasses store those values through the abstract
 * setters, and setVariable lets generic code reach each setter by a numeric id.
 */
package com.solnotor.mywellness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.hr.HeartRateHandler;
import com.solnotor.mywellness.hr.model.HeartRateModel;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/** Base for the heart-rate binding: the reading, its zone colour, the handler and the timer icon. */
public abstract class HeartRateBindingBase extends ViewDataBinding {

    @Bindable
    protected HeartRateModel mHeartRateModel;

    /**
     * The primitive zone, remaining time and active fields read 0, 0 and false until set.
     */
    @Bindable
    protected int mZone;

    @Bindable
    protected HeartRateHandler mHandler;

    @Bindable
    protected int mTimeRemaining;

    @Bindable
    protected boolean mActive;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final RelativeLayout firstButton;
    @NonNull
    public final MyWellnessTextView titleText;
    @NonNull
    public final MyWellnessTextView subtitleText;

    protected HeartRateBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView leftIcon, ImageView rightIcon, RelativeLayout firstButton,
                                   MyWellnessTextView titleText, MyWellnessTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setHeartRateModel(HeartRateModel heartRateModel);

    public abstract void setZone(int zone);

    public abstract void setHandler(HeartRateHandler handler);

    public abstract void setTimeRemaining(int timeRemaining);

    public abstract void setActive(boolean active);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 26, 51 and 60 unbox their value, so null sent with them throws NullPointerException,
        // while 24 and 35 accept null. Id 35 is also routed to setActionHandler in
        // ExerciseItemBindingBase and to setClickListener in WorkoutSessionRoundsBaseBinding.
        if (variableId == 24) setHeartRateModel((HeartRateModel) variable);
        else if (variableId == 26) setZone((Integer) variable);
        else if (variableId == 35) setHandler((HeartRateHandler) variable);
        else if (variableId == 51) setTimeRemaining((Integer) variable);
        else if (variableId == 60) setActive((Boolean) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is ever reported.
        return false;
    }
}
