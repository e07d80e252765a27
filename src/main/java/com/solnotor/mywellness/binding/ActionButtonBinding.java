/*
 * Binds the action-button layout. One state shows the label and the progress view; the other shows
 * the container. Clicks on both the button and the icon are wired to one listener. Each setter
 * stores its value, sets a bit in dirtyFlags, announces the change by id and requests a rebind.
 * executeBindings then takes and clears the mask under the lock and touches only the views whose
 * bits are set. The caller's click listener is wrapped in one reused ActionClickDelegate.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessButton;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.widget.GeometricProgressView;

public class ActionButtonBinding extends ActionButtonBaseBinding {
    /**
     * The array comes from mapBindings with 6 slots: 0 root, 1 icon, 2 progress, 3 label, 4
     * container, 5 button. Each view's tag is cleared after it is found.
     */
    private ActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (MyWellnessButton) views[5], (ImageView) views[1], (GeometricProgressView) views[2]
        );
        this.button.setTag(null);
        this.icon.setTag(null);
        this.root = (RelativeLayout) views[0];
        this.root.setTag(null);
        this.label = (MyWellnessTextView) views[3];
        this.label.setTag(null);
        this.container = (LinearLayout) views[4];
        this.container.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 active changed, 0x2 click listener changed, 0x4 full invalidate. The constructor's
     * invalidateAll call replaces the initial value.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout root;
    private final MyWellnessTextView label;
    private final LinearLayout container;

    private ActionButtonBinding.ActionClickDelegate clickDelegate;


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 is enough. Every test in executeBindings masks with 0x5 or 0x6, and
            // both include 0x4.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and zeroed in one locked step. A setter that runs during binding then
        // sets a fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean active = this.active;
        ActionButtonBinding.ActionClickDelegate clickHandler = null;
        View.OnClickListener clickListener = this.clickListener;
        boolean inactiveFlag = false;
        boolean activeFlag;
        // Example: active is null, so inactiveFlag is true and activeFlag is false. The label and
        // progress are shown and the container is hidden. When this block is skipped, both flags
        // stay false, but the visibility step below is skipped too.
        if ((dirtyFlags & 0x5L) != 0) {
            inactiveFlag = active != Boolean.TRUE;
            activeFlag = active == Boolean.TRUE;
        } else {
            activeFlag = false;
        }
        // With a null listener the delegate is not touched, clickHandler stays null, and both
        // views lose their click listener below.
        if ((dirtyFlags & 0x6L) != 0 && clickListener != null) {
            if (this.clickDelegate == null) {
                this.clickDelegate = new ActionButtonBinding.ActionClickDelegate();
            }
            clickHandler = this.clickDelegate.setDelegate(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.button.setOnClickListener(clickHandler);
            this.icon.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The progress view always takes the label's visibility, the opposite of the
            // container.
            BindingAdapters.setVisible(this.label, inactiveFlag);
            BindingAdapters.setVisible(this.container, activeFlag);
            BindingAdapters.setVisible(this.progress, inactiveFlag);
        }
    }

    public ActionButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    public void setActive(@Nullable Boolean active) {
        this.active = active;
        synchronized (this) {
            // Without this bit the next executeBindings would skip the visibility updates even
            // though requestRebind runs.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }


    /**
     * One instance per binding, created on first use. Its target is swapped on every rebind that
     * changes the listener. setDelegate returns null for a null target, so its result can go
     * straight into setOnClickListener. onClick forwards to whichever target was set last.
     */
    public static class ActionClickDelegate implements View.OnClickListener {
        private View.OnClickListener mDelegate;

        public ActionButtonBinding.ActionClickDelegate setDelegate(View.OnClickListener delegate) {
            mDelegate = delegate;
            return mDelegate == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            mDelegate.onClick(arg0);
        }
    }
}
