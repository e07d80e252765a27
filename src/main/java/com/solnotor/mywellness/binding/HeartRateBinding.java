/*
 * Binds a HeartRateModel, a zone color, an active flag, a remaining-time value and a
 * HeartRateHandler onto a heart rate panel. With a model, the container shows, the title shows the
 * model's value, the divider takes the model's color and the first button shows when active is
 * true. Without a model, the sensor icon shows, the title is empty and the divider is transparent.
 * The zone tints the icons and colors both texts. Setters set bits 0x1 time, 0x2 active, 0x4 zone,
 * 0x8 handler and 0x10 model, and invalidateAll sets 0x20, which every mask includes.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.solnotor.mywellness.generated.callback.ClickHandlerListener;
import com.solnotor.mywellness.hr.HeartRateHandler;
import com.solnotor.mywellness.hr.model.HeartRateModel;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public class HeartRateBinding extends HeartRateBindingBase implements ClickHandlerListener.ClickHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    // View Dirty Flags
    private long mDirtyFlags = -1L;

    // Views
    private final LinearLayout containerLayout;
    private final View divider;
    private final RelativeLayout relativeContainer;
    private final ImageView indicatorIcon;

    // Listeners
    private final View.OnClickListener mainClickListener;
    /**
     * Each listener carries the id that onClick switches on: 3 for the relative container, 1 for
     * the first button and 2 for the left icon.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    // Property Setter Methods
    @Override
    public void setHeartRateModel(HeartRateModel heartRateModel) {
        mHeartRateModel = heartRateModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setZone(int zone) {
        mZone = zone;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setHandler(HeartRateHandler handler) {
        mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setTimeRemaining(int timeRemaining) {
        mTimeRemaining = timeRemaining;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setActive(boolean active) {
        mActive = active;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    // Methods

    public HeartRateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, HeartRateBinding.sIncludes, HeartRateBinding.sViewsWithIds));
    }

    @Override
    public final void onClick(int sourceId, View view) {
        HeartRateHandler handler;

        // Ids 1 and 3 both call onHeartRateClick, so the first button and the container act alike,
        // while id 2 calls onSensorIconClick. The handler is read at click time, and a null
        // handler ignores the click.
        switch (sourceId) {
            case 1:
                handler = mHandler;
                if (handler != null) {
                    handler.onHeartRateClick();
                }
                break;
            case 2:
                handler = mHandler;
                if (handler != null) {
                    handler.onSensorIconClick();
                }
                break;
            case 3:
                handler = mHandler;
                if (handler != null) {
                    handler.onHeartRateClick();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        int timeRemaining = mTimeRemaining;
        // Starts as the active flag; below it is cleared unless a model is bound.
        boolean firstButtonVisible = mActive;
        int zone = mZone;
        HeartRateModel heartRateModel = mHeartRateModel;

        // Mask 0x32 means active (0x2), model (0x10) or a full pass (0x20) is pending.
        long activeOrModelDirty = dirtyFlags & 0x32L;
        int dividerColor = 0;
        boolean leftIconVisible;
        boolean hasHeartRateModel;

        if (activeOrModelDirty != 0L) {
            leftIconVisible = true;
            hasHeartRateModel = heartRateModel != null;
            if (activeOrModelDirty != 0L) {
                // Bits 0x40 to 0x800 record the branch taken. 0x200 and 0x800 are set only with a
                // model, and they later gate reading the model's value and color.
                dirtyFlags |= hasHeartRateModel ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x30L) != 0L) {
                if (hasHeartRateModel) {
                    dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                }
            }
            // The sensor icon is shown only while no heart rate model is bound
            if ((dirtyFlags & 0x30L) == 0L || heartRateModel != null) {
                // When only active changed, this false value is never applied, since the icon's
                // visibility is set only under mask 0x30.
                leftIconVisible = false;
            }
        } else {
            leftIconVisible = false;
            hasHeartRateModel = false;
        }

        // With no model, bit 0x800 is unset, so the color falls back to 0 and the model is never
        // dereferenced.
        int modelColor = (0x800L & dirtyFlags) != 0L && heartRateModel != null ? heartRateModel.color : 0;
        String title = null;
        // Example: a model value of 72 becomes the text "72"; without bit 0x200 the text stays
        // null.
        String modelValueText = (0x200L & dirtyFlags) != 0L ? "" + (heartRateModel != null ? heartRateModel.value : 0) : null;

        long firstButtonDirty = 0x32L & dirtyFlags;
        // Example: active true with a model keeps the button visible, while active true with no
        // model hides it.
        if (firstButtonDirty == 0L || !hasHeartRateModel) {
            firstButtonVisible = false;
        }

        long modelDirty = dirtyFlags & 0x30L;
        if (modelDirty != 0L) {
            // Without a model the title is an empty string; with one it is the value text built
            // above.
            title = !hasHeartRateModel ? "" : modelValueText;
            // Without a model the divider uses the platform's transparent color, read through the
            // divider's context.
            dividerColor = hasHeartRateModel ? modelColor : ViewDataBinding.getColorFromResource(divider, android.R.color.transparent);
        }

        if (modelDirty != 0L) {
            BindingAdapters.setVisible(leftIcon, leftIconVisible);
            TextViewBindingAdapter.setText(titleText, title);
            ViewBindingAdapter.setBackground(divider, Converters.convertColorToDrawable(dividerColor));
            BindingAdapters.setVisible(relativeContainer, hasHeartRateModel);
        }

        if ((dirtyFlags & 0x24L) != 0) {
            // setImageTintList exists only from API 21, so older devices keep untinted icons while
            // the text colors still follow the zone.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // The zone is used directly as a color int, so a zone of 0 gives a fully
                // transparent tint.
                leftIcon.setImageTintList(Converters.convertColorToColorStateList(zone));
                rightIcon.setImageTintList(Converters.convertColorToColorStateList(zone));
                indicatorIcon.setImageTintList(Converters.convertColorToColorStateList(zone));
            }
            titleText.setTextColor(zone);
            subtitleText.setTextColor(zone);
        }

        // The listeners never change, so they are attached only on a full pass.
        if ((dirtyFlags & 0x20L) != 0) {
            leftIcon.setOnClickListener(secondClickListener);
            firstButton.setOnClickListener(firstClickListener);
            relativeContainer.setOnClickListener(mainClickListener);
        }

        if (firstButtonDirty != 0L) {
            BindingAdapters.setVisible(firstButton, firstButtonVisible);
        }

        // Mask 0x21 means time remaining (0x1) or a full pass is pending; the value goes straight
        // to the image resource adapter.
        if ((dirtyFlags & 0x21L) != 0) {
            BindingAdapters.setImageResource(indicatorIcon, timeRemaining);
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
            // 0x20 alone is part of every mask in executeBindings, so assigning it selects all
            // updates.
            this.mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    private HeartRateBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots 1, 2, 3, 5 and 7 go to the base class's views and slots 0, 4, 6 and 8 are kept
        // here. All nine come from binding tags, which are cleared below.
        super(bindingComponent, root, 0, (ImageView) views[0x5], (ImageView) views[0x7], (RelativeLayout) views[0x1], (MyWellnessTextView) views[0x2], (MyWellnessTextView) views[0x3]);

        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.firstButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);

        // Layouts
        this.containerLayout = (LinearLayout) views[0x0];
        this.containerLayout.setTag(null);
        this.divider = (View) views[0x4];
        this.divider.setTag(null);
        this.relativeContainer = (RelativeLayout) views[0x6];
        this.relativeContainer.setTag(null);
        this.indicatorIcon = (ImageView) views[0x8];
        this.indicatorIcon.setTag(null);

        setRootTag(root);

        // Listeners
        this.mainClickListener = new ClickHandlerListener(this, 3);
        this.firstClickListener = new ClickHandlerListener(this, 1);
        this.secondClickListener = new ClickHandlerListener(this, 2);

        invalidateAll();
    }

    static {
        sIncludes = null;
        // No view is looked up by id, so every one of the nine slots comes from a binding tag.
        sViewsWithIds = null;
    }

}
