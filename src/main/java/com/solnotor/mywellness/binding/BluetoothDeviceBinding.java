/*
 * Binds a BluetoothDevice and a connection state onto a row of views. The device's address and
 * name fill two text views and enable the root layout, and the connection state switches between
 * an icon and a progress bar. Each setter stores its value, sets a dirty bit (0x1 for the device,
 * 0x2 for the state) and requests a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views that the set bits touch. The constructor's
 * invalidateAll sets bit 0x4, which every mask in executeBindings includes, so the first pass
 * updates every view.
 */
package com.solnotor.mywellness.binding;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public class BluetoothDeviceBinding extends BluetoothDeviceBindingBase {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    // View Dirty Flags
    private long mDirtyFlags = -1L;

    // Views
    private final ImageView iconView;

    // Property Setter Methods
    @Override
    public void setDevice(BluetoothDevice bluetoothDevice) {
        mDevice = bluetoothDevice;
        synchronized (this) {
            // The lock keeps this bit from being lost, because executeBindings reads and clears
            // the flags under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setConnectionState(int connectionState) {
        mConnectionState = connectionState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    // Methods

    public BluetoothDeviceBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a six-slot array: slot 5 is found by R.id.icon and the other slots
        // come from binding tags in the layout. The private constructor then casts each slot to
        // its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, BluetoothDeviceBinding.sIncludes, BluetoothDeviceBinding.sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot, then clear: a setter that runs during this pass sets a bit for the next
            // pass instead of having it wiped out.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        BluetoothDevice device = mDevice;
        int connectionState = mConnectionState;

        // Mask 5 means the device (0x1) or a full pass (0x4) is pending.
        long deviceDirty = dirtyFlags & 5L;
        boolean iconVisible = true;
        boolean progressVisible = false;
        boolean hasDevice;
        boolean hasName;
        String address;

        if (deviceDirty != 0L) {
            hasDevice = device != null;

            String name;
            if (device != null) {
                address = device.getAddress();
                name = device.getName();
            } else {
                address = null;
                name = null;
            }

            // With a null device both the address and the name are null, so hasName is false and
            // the root layout is disabled.
            hasName = !TextUtils.isEmpty(name);
            if (deviceDirty != 0L) {
                if (hasName) {
                    // Bits 0x10 and 0x8 record which branch was taken. Only 0x10 is read later, to
                    // decide whether the name is fetched again for the subtitle.
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        } else {
            hasDevice = false;
            hasName = false;
            address = null;
        }

        // Mask 6 means the connection state (0x2) or a full pass (0x4) is pending.
        long stateDirty = dirtyFlags & 6L;
        if (stateDirty != 0L) {
            // State 1 shows only the progress bar and state 2 shows only the icon. Any other
            // value, such as 0, hides both.
            progressVisible = connectionState == 1;
            if (connectionState != 2) {
                iconVisible = false;
            }
        } else {
            iconVisible = false;
        }

        String deviceName = (dirtyFlags & 0x10L) != 0L && device != null ? device.getName() : null;

        // Falls back to the address when the device has no name
        long textDirty = dirtyFlags & 5L;
        String subtitle = textDirty != 0L ? hasName ? deviceName : address : null;

        if (textDirty != 0L) {
            BindingAdapters.setEnabled(this.rootLayout, hasDevice);
            // The title always gets the raw address, while the subtitle holds either the name or
            // that same address.
            BindingAdapters.setOptionalText(titleText, address);
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }

        if (stateDirty != 0L) {
            BindingAdapters.setVisible(iconView, iconVisible);
            BindingAdapters.setVisible(progressBar, progressVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x4 alone already selects every view update in
            // executeBindings.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private BluetoothDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (ImageView) views[0x5], (FrameLayout) views[0x0], (ProgressBar) views[0x3], (MyWellnessTextView) views[0x2], (MyWellnessTextView) views[0x1]);

        // The binding tags that located the views are cleared once the views are held in fields.
        this.rootLayout.setTag(null);

        // Layouts
        this.iconView = (ImageView) views[0x4];
        this.iconView.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
    }

}
