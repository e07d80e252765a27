/*
 * Binds a challenge card. It shows the title, description, image, participant count, a featured
 * badge and a places line, and dims the card with an overlay when it is a favorite. Each setter
 * records a bit in dirtyFlags and requests a rebind. executeBindings reads the values, derives the
 * places state, and writes only to the views whose inputs changed. A click on the root view is
 * handled by onClick, which reads the callback and the challenge at click time.
 */
package com.solnotor.mywellness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solnotor.mywellness.R;
import com.solnotor.mywellness.data.remote.challenges.model.TeamStanding;
import com.solnotor.mywellness.generated.callback.ClickHandlerListener;
import com.solnotor.mywellness.playservices.BindingAdapters;
import com.solnotor.mywellness.sdk.android.core.widget.AspectRatioImageView;
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView;
import com.solnotor.mywellness.ui.challenges.ChallengeClickCallback;

import java.util.Objects;

public class ChallengeDetailsBinding extends ChallengeDetailsBaseBinding implements ClickHandlerListener.ClickHandler {
    /**
     * Slots from mapBindings: 0 root, 1 countText, 2 cardImage, 3 overlay, 4 badge, 5 title, 6
     * description, 7 places, 8 arrow. The arrow is found through its id, so its tag is left as is.
     */
    private ChallengeDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (View) views[3],
                (ImageView) views[8], (AspectRatioImageView) views[2],
                (MyWellnessTextView) views[1], (ImageView) views[4] );
        this.overlay.setTag(null);
        this.root = (FrameLayout) views[0];
        this.root.setTag(null);
        this.titleText = (MyWellnessTextView) views[5];
        this.titleText.setTag(null);
        this.descriptionText = (MyWellnessTextView) views[6];
        this.descriptionText.setTag(null);
        this.placesText = (MyWellnessTextView) views[7];
        this.placesText.setTag(null);
        this.cardImage.setTag(null);
        this.countText.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // listeners
        rootClickListener = new ClickHandlerListener(this, 1);
        invalidateAll();
    }

    /**
     * Bits: 0x1 callback, 0x2 joined, 0x4 challenge, 0x8 favorite, 0x10 full invalidate. Bits 0x20
     * to 0x100 are never set by a setter. executeBindings adds them to its local copy.
     */
    private long dirtyFlags = -1;
    private final FrameLayout root;
    private final MyWellnessTextView titleText;
    private final MyWellnessTextView descriptionText;
    private final MyWellnessTextView placesText;
    private final View.OnClickListener rootClickListener;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask tested in executeBindings (0x12, 0x14, 0x18, 0x10), so
            // every view is refreshed.
            dirtyFlags = 0x10L;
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

        Boolean joined = this.joined;
        TeamStanding challengeGet = this.challenge;
        Boolean favorite = this.favorite;

        // True only when joined changed or all was invalidated, and joined is Boolean.TRUE. The
        // description and count text are shown only for joined challenges.
        boolean joinedFlag = (dirtyFlags & 0x12L) != 0 && joined == Boolean.TRUE;
        Integer challengeMaxPlaces;
        Integer challengeJoinedPlaces;
        String challengeTitle;
        String challengeDescription;
        String challengeImageUrl;
        String countTextValue;
        boolean hasMaxPlaces;
        boolean noMorePlaces;
        boolean featuredFlag;
        if ((dirtyFlags & 0x14L) != 0) {
            Integer challengeParticipantCountGet;
            Boolean challengeIsFeatured;
            // With a null challenge every read value is null. The card then shows empty text, the
            // placeholder image and a count of 0.
            if (challengeGet != null) {
                challengeParticipantCountGet = challengeGet.getParticipantCount();
                challengeMaxPlaces = challengeGet.getMaxPlaces();
                challengeJoinedPlaces = challengeGet.getJoinedPlaces();
                challengeTitle = challengeGet.getTitle();
                challengeDescription = challengeGet.getDescription();
                challengeIsFeatured = challengeGet.isFeatured();
                challengeImageUrl = challengeGet.getImageUrl();
            } else {
                challengeParticipantCountGet = null;
                challengeMaxPlaces = null;
                challengeJoinedPlaces = null;
                challengeTitle = null;
                challengeDescription = null;
                challengeIsFeatured = null;
                challengeImageUrl = null;
            }
            // safeUnbox turns null into 0, so a missing participant count displays as "0".
            int challengeParticipantCount = ViewDataBinding.safeUnbox(challengeParticipantCountGet);
            hasMaxPlaces = challengeMaxPlaces != null;
            // Example: 10 joined of 10 places means no more places. When both values are null they
            // also count as equal, but the places line then stays hidden because hasMaxPlaces is
            // false.
            noMorePlaces = Objects.equals(challengeJoinedPlaces, challengeMaxPlaces);
            featuredFlag = challengeIsFeatured == Boolean.TRUE;
            if (hasMaxPlaces) {
                // These local bits record which derived values are needed later in this pass.
                // 0x100 asks for the max-places check, and 0x20 asks for the participant-count
                // text.
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            if (noMorePlaces) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
            countTextValue = String.valueOf(challengeParticipantCount);
        } else {
            challengeMaxPlaces = null;
            challengeJoinedPlaces = null;
            challengeTitle = null;
            challengeDescription = null;
            challengeImageUrl = null;
            countTextValue = null;
            hasMaxPlaces = false;
            noMorePlaces = false;
            featuredFlag = false;
        }

        boolean favoriteFlag = (dirtyFlags & 0x18L) != 0 && favorite == Boolean.TRUE;

        String participantsCountText = null;
        // The "joined of max" text is formatted only when places remain. Example: 3 joined of 10
        // passes 3 and 10 to the resource format string.
        if ((dirtyFlags & 0x20L) != 0) {
            String participantsCountFormat = this.placesText.getResources().getString(R.string.challenge_details_participants_count);
            participantsCountText = String.format(participantsCountFormat, challengeJoinedPlaces, challengeMaxPlaces);
        }
        // Example: a max of 0 gives false, which hides the places line even though a limit exists.
        boolean maxPlacesPositive = (dirtyFlags & 0x100L) != 0 && ViewDataBinding.safeUnbox(challengeMaxPlaces) > 0;

        String placesTextValue = null;
        boolean placesVisible = false;
        if ((dirtyFlags & 0x14L) != 0) {
            // Full challenges show the fixed "no more places" string instead of the counts. The
            // line is visible only when a positive max-places value exists.
            placesTextValue = noMorePlaces ? this.placesText.getResources().getString(R.string.challenge_details_no_more_places) : participantsCountText;
            if (hasMaxPlaces) {
                placesVisible = maxPlacesPositive;
            }
        }

        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.setVisible(this.overlay, favoriteFlag);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The root listener never changes, so it is attached only on a full invalidate.
            this.root.setOnClickListener(this.rootClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, challengeTitle);
            TextViewBindingAdapter.setText(this.descriptionText, challengeDescription);
            TextViewBindingAdapter.setText(this.placesText, placesTextValue);
            BindingAdapters.setVisible(this.placesText, placesVisible);
            // A drawable placeholder is passed with the URL, used when the challenge has no image.
            BindingAdapters.loadImage(this.cardImage, challengeImageUrl,
                    AppCompatResources.getDrawable(this.cardImage.getContext(), R.drawable.place_holder_card_image));
            TextViewBindingAdapter.setText(this.countText, countTextValue);
            BindingAdapters.setVisible(this.badge, featuredFlag);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdapters.setVisible(this.descriptionText, joinedFlag);
            BindingAdapters.setVisible(this.countText, joinedFlag);
        }
    }

    /**
     * No step in executeBindings tests 0x1. The callback is read only when a click arrives, so a
     * new value takes effect on the next click.
     */
    public void setCallback(ChallengeClickCallback callback) {
        this.callback = callback;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setChallenge(TeamStanding challenge) {
        this.challenge = challenge;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    // Forwards clicks on the root view to the challenge callback.
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Reads the current fields at click time, so a value set before the next rebind is already
        // used. Without a callback the click is dropped. The challenge is passed on even when it
        // is null.
        ChallengeClickCallback challengeCallback = this.callback;
        TeamStanding challengeValue = this.challenge;
        boolean callbackNotNull = challengeCallback != null;
        if (callbackNotNull) {
            challengeCallback.onChallengeClick(challengeValue);
        }
    }
    public ChallengeDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 9 slots, matching the indexes read in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        // The arrow view is located by this id and placed in slot 8.
        sViewsWithIds.put(R.id.imgArrow, 8);
    }

}
