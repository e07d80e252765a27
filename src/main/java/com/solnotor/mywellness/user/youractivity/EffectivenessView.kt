/*
 * Builds a vertical gauge from plain child views: an icon, a horizontal progress bar capped at
 * 100, then the score text and the level text, top to bottom. Callers set each part separately,
 * and nothing ties the texts to the bar's progress.
 */
package com.solnotor.mywellness.user.youractivity

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/** The training effectiveness gauge of a workout: a score from 0 to 100, its level and the level's icon. */
class EffectivenessView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    /**
     * ProgressBar clamps progress to its range, so values above 100 show a full bar.
     */
    private val gauge = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val value = TextView(context)
    private val level = TextView(context)

    init {
        orientation = VERTICAL
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(gauge, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(value)
        addView(level)
    }

    fun setProgress(progress: Int) {
        gauge.progress = progress
    }

    fun setProgressWithAnimation(progress: Int) {
        // Animates from the bar's current progress to the new one with the animator's default
        // duration.
        ObjectAnimator.ofInt(gauge, "progress", gauge.progress, progress).start()
    }

    fun setValue(text: String) {
        value.text = text
    }

    fun setLevel(text: String) {
        level.text = text
    }

    fun setIcon(@DrawableRes res: Int) {
        icon.setImageResource(res)
    }
}
