/*
 * Acts as a Picasso target that puts a loaded bitmap into the detail activity's challenge image
 * view. If that load fails, it makes one more attempt by loading the same URL straight into the
 * view.
 */
package com.solnotor.mywellness.challengenew

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.solnotor.mywellness.ViewIds

class ChallengeBaseDetailImageTarget(
    private val imageUrl: String,
    private val activity: ChallengeBaseDetailActivity
) : Target {

    /**
     * Nothing is shown while the load is in progress.
     */
    override fun onPrepareLoad(drawable: Drawable?) {

    }

    /**
     * The fallback loads directly into the ImageView, so a second failure does not call back into
     * this target.
     */
    override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
        // no worries, try load at least by url
        Picasso.get().load(imageUrl).into(
            activity.findViewById<ImageView>(ViewIds.challengeImage)
        )
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        activity.findViewById<ImageView>(ViewIds.challengeImage).setImageBitmap(bitmap)
    }
}
