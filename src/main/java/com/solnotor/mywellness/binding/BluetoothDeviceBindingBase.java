/*
 * Abstract data binding for a Bluetooth device row. It holds five views that a subclass finds and
 * passes in, plus bindable device and connection-state values that subclasses store through the
 * abstract setters. setVariable is the generic entry point that sends a numeric variable id to the
 * matching setter.
 */
package com.solnotor.mywellness.binding;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

/** Base for the Bluetooth device row binding: the device and its connection state. */
public abstract class BluetoothDeviceBindingBase extends ViewDataBinding {

    @Bindable
    protected BluetoothDevice mDevice;

    /**
     * A primitive int, so it reads 0 until a value is set.
     */
    @Bindable
    protected int mConnectionState;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final MyWellnessTextView subtitleText;
    @NonNull
    public final MyWellnessTextView titleText;

    /**
     * The views arrive already found and cast by the subclass. _localFieldCount is handed
     * unchanged to ViewDataBinding.
     */
    protected BluetoothDeviceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView icon, FrameLayout rootLayout, ProgressBar progressBar,
                                         MyWellnessTextView subtitleText, MyWellnessTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setDevice(BluetoothDevice bluetoothDevice);

    public abstract void setConnectionState(int connectionState);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 12 and 68 return false and change nothing. A value of the wrong class
        // throws ClassCastException. A null Integer sent with id 68 throws NullPointerException
        // when it is unboxed.
        if (variableId == 12) setDevice((BluetoothDevice) variable);
        else if (variableId == 68) setConnectionState((Integer) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is ever reported.
        return false;
    }
}
