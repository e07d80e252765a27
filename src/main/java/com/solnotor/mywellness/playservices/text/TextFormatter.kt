package com.solnotor.mywellness.playservices.text

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.solnotor.mywellness.data.training.workout.model.Workout

object TextFormatter {

    /** The HTML text as styled text; null gives null. */
    @JvmStatic
    fun fromHtml(html: String?): Spanned? =
        html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    /** The session's own image, else the workout's picture. */
    @JvmStatic
    fun buildImageUrl(sessionImageUrl: String?, workout: Workout?): String? =
        if (!sessionImageUrl.isNullOrEmpty()) sessionImageUrl else workout?.pictureUrl
}
