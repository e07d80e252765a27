/*
 * Binds the workout info header. The cover image is built from the session and the workout
 * together. The subtitle, the HTML description and the root tag come from the session alone.
 * Setters set a bit and request a rebind. executeBindings recomputes only the parts whose inputs
 * changed, so a new workout reloads just the image.
 */
package com.solnotor.mywellness.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.data.remote.workouts.model.SessionInfo;
import com.solnotor.mywellness.data.training.workout.model.Workout;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.playservices.text.TextFormatter;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;

public class WorkoutInfoBinding extends WorkoutInfoBaseBinding {
    private WorkoutInfoBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots: 0 root, 1 image, 2 subtitle, 3 description, 4 info header, 5 right image. Slots 4
        // and 5 are found by id and keep their tags.
        super(bindingComponent, root, 0, (ImageView) views[5], (LinearLayout) views[4],
                (MyWellnessTextView) views[3],
                (ImageView) views[1], (MyWellnessTextView) views[2]);
        this.description.setTag(null);
        this.image.setTag(null);
        this.subtitle.setTag(null);
        this.root = (FrameLayout) views[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 workout, 0x2 session, 0x4 full invalidate.
     */
    private long dirtyFlags = -1;
    private final FrameLayout root;

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Workout workout = this.workout;
        SessionInfo sessionInfoBindingSession = this.session;
        String subtitleGet = null;
        Spanned descriptionSpanned = null;
        String coverImageUrl = null;

        // 0x7 matches any change. The inner 0x6 test matches only a session change or a full
        // invalidate, because the text depends on the session alone.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                String descriptionGet;
                if (sessionInfoBindingSession != null) {
                    subtitleGet = sessionInfoBindingSession.getSubtitle();
                    descriptionGet = sessionInfoBindingSession.getDescription();
                } else {
                    descriptionGet = null;
                }
                // The session description is treated as HTML and shown as styled text. A null
                // session passes null here.
                descriptionSpanned = TextFormatter.fromHtml(descriptionGet);
            }
            String sessionImageUrl = null;
            if (sessionInfoBindingSession != null) {
                sessionImageUrl = sessionInfoBindingSession.getImageUrl();
            }
            // The URL depends on both inputs, so a change to either one recomputes it. A null
            // session contributes a null image URL.
            coverImageUrl = TextFormatter.buildImageUrl(sessionImageUrl, workout);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.description, descriptionSpanned);
            TextViewBindingAdapter.setText(this.subtitle, subtitleGet);
            // Stores the bound session on the root view, so code that holds only the view can read
            // it back.
            this.root.setTag(sessionInfoBindingSession);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A workout placeholder drawable is passed with the URL, used when no image is
            // available.
            BindingAdapters.loadImage(this.image, coverImageUrl, AppCompatResources.getDrawable(this.image.getContext(), R.drawable.place_holder_workout));
        }

    }

    public void setWorkout(Workout workout) {
        this.workout = workout;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setSession(SessionInfo session) {
        this.session = session;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public WorkoutInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_header, 4);
        sViewsWithIds.put(R.id.imageRight, 5);
    }

}
