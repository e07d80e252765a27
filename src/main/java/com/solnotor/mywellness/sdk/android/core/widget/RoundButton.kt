/*
 * Builds a pill-shaped button from a Customizations object and swaps its text for three dots while
 * loading. Callers fill a Customizations through any of its chained setters, then pass it to
 * setCustomizations, which turns the colours into a state-list background and a pressed-aware text
 * colour. showLoading saves the current text and shows the dots; hideLoading puts the saved text
 * back. Both return early when already in that state. playAnimation and reverseAnimation wrap them
 * and tell the optional AnimationListener.
 */
package com.solnotor.mywellness.sdk.android.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A pill-shaped button whose fill, border and text colours come from [Customizations], with a
 * pressed and a disabled state. While loading it shows three dots in place of its text.
 */
open class RoundButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class RoundButtonType { DOTS }

    /**
     * Of these, only onAnimationStart and onAnimationEnd are called, by playAnimation and
     * reverseAnimation.
     */
    interface AnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
        fun onAnimationCancel()
        fun onAnimationRepeat()
    }

    /**
     * The button's look. Callers name the same setting in several ways (backgroundColor,
     * background, setPrimaryColor, withColor...); each name sets the one value shown.
     */
    class Customizations {
        /**
         * Colours are ARGB ints; null means setCustomizations falls back to another value.
         */
        internal var fill: Int? = null
        internal var stroke: Int? = null
        internal var label: Int? = null
        internal var pressedFill: Int? = null
        internal var pressedStroke: Int? = null
        internal var pressedLabel: Int? = null
        internal var disabledFill: Int? = null
        internal var progress: Int? = null
        internal var caption: CharSequence? = null
        /**
         * When false, setCustomizations draws a transparent fill whatever fill holds.
         */
        internal var isFilled = true
        internal var iconType = RoundButtonType.DOTS

        /**
         * Every setter returns this same Customizations, so calls can be chained.
         */
        fun backgroundColor(color: Int) = apply { fill = color }
        fun background(color: Int) = backgroundColor(color)
        fun setPrimaryColor(color: Int) = backgroundColor(color)
        fun withColor(color: Int) = backgroundColor(color)
        fun borderColor(color: Int) = apply { stroke = color }
        fun border(color: Int) = borderColor(color)
        fun setPrimaryBorderColor(color: Int) = borderColor(color)
        fun withStrokeColor(color: Int) = borderColor(color)
        fun textColor(color: Int) = apply { label = color }
        fun withTextColor(color: Int) = textColor(color)
        fun setSecondaryColor(color: Int) = textColor(color)
        fun pressedBackgroundColor(color: Int) = apply { pressedFill = color }
        fun pressedBackground(color: Int) = pressedBackgroundColor(color)
        fun withPressedColor(color: Int) = pressedBackgroundColor(color)
        fun pressedBorderColor(color: Int) = apply { pressedStroke = color }
        fun setSecondaryBorderColor(color: Int) = pressedBorderColor(color)
        fun setIconBorderColor(color: Int) = pressedBorderColor(color)
        fun pressedTextColor(color: Int) = apply { pressedLabel = color }
        fun withDisabledColor(color: Int) = apply { disabledFill = color }
        fun withProgressColor(color: Int) = apply { progress = color }
        fun setPrimaryIconColor(color: Int) = withProgressColor(color)
        fun setSecondaryIconColor(color: Int) = withProgressColor(color)
        fun text(text: CharSequence) = apply { caption = text }
        fun withText(text: CharSequence) = text(text)
        fun setText(text: CharSequence) = text(text)
        fun filled(filled: Boolean) = apply { isFilled = filled }
        fun style(type: RoundButtonType) = apply { iconType = type }
        fun setIconType(type: RoundButtonType) = style(type)
        fun setShowIcon(show: Boolean) = this
    }

    /**
     * Each of the three factory names returns a new, empty Customizations.
     */
    companion object {
        @JvmStatic fun customizations() = Customizations()
        @JvmStatic fun customizationBuilder() = Customizations()
        @JvmStatic fun builder() = Customizations()
    }

    /**
     * Guards showLoading and hideLoading so each only acts on a real change of state.
     */
    private var loading = false
    private var textBeforeLoading: CharSequence? = null
    private var animationListener: AnimationListener? = null

    /** The loading state, read as a property by some callers and as a call by others. */
    @get:JvmName("loadingState")
    val isLoading: Boolean get() = loading

    /**
     * The property's JVM getter is renamed loadingState, so this method and the property can both
     * exist on the JVM.
     */
    fun isLoading(): Boolean = loading

    fun setCustomizations(customizations: Customizations) {
        // Example: isFilled false with fill red gives transparent; isFilled true with fill null
        // also gives transparent.
        val fill = if (customizations.isFilled) customizations.fill ?: Color.TRANSPARENT else Color.TRANSPARENT
        // With no border colour, the border takes the fill colour and does not show.
        val stroke = customizations.stroke ?: fill
        val states = StateListDrawable()
        // StateListDrawable uses the first entry that matches, so disabled wins over pressed and
        // the empty state set must come last as the default.
        states.addState(intArrayOf(-android.R.attr.state_enabled), pill(customizations.disabledFill ?: fill, stroke))
        // Pressed falls back to the normal fill and border when no pressed colours are set.
        states.addState(intArrayOf(android.R.attr.state_pressed), pill(customizations.pressedFill ?: fill, customizations.pressedStroke ?: stroke))
        states.addState(intArrayOf(), pill(fill, stroke))
        background = states
        // Text colour changes only when label is set; pressedLabel alone has no effect.
        customizations.label?.let { label ->
            setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(customizations.pressedLabel ?: label, label)))
        }
        // While loading, a new caption is saved for hideLoading instead of replacing the dots.
        customizations.caption?.let { if (loading) textBeforeLoading = it else text = it }
    }

    private fun pill(color: Int, strokeColor: Int) = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // For any button under 200 dp tall, this radius is over half its height, giving fully
        // round ends.
        cornerRadius = resources.displayMetrics.density * 100
        setColor(color)
        // The border is 2 dp, truncated to whole pixels: at density 2.625 that is 5.25, so 5 px.
        setStroke((resources.displayMetrics.density * 2).toInt(), strokeColor)
    }

    /** Shows the loading dots in place of the text; clicks are ignored meanwhile. */
    fun showLoading() {
        // A second call would otherwise save the dots as textBeforeLoading and lose the real text.
        if (loading) return
        loading = true
        textBeforeLoading = text
        text = "\u2022\u2022\u2022"
        isClickable = false
    }

    fun hideLoading() {
        if (!loading) return
        loading = false
        // Brings back the text saved by showLoading, or a caption set while loading.
        text = textBeforeLoading
        isClickable = true
    }

    /**
     * startLoading and stopLoading are other names for showLoading and hideLoading.
     */
    fun startLoading() = showLoading()

    fun stopLoading() = hideLoading()

    /**
     * Only one listener is held: a new one replaces the old, and null removes it.
     */
    fun setButtonAnimationListener(listener: AnimationListener?) {
        animationListener = listener
    }

    /** Starts the loading animation. */
    fun playAnimation() {
        showLoading()
        // The listener hears of the start even when the button was already loading, since
        // showLoading's early return does not skip this line.
        animationListener?.onAnimationStart()
    }

    /** Ends the loading animation and brings the text back. */
    fun reverseAnimation() {
        hideLoading()
        // As in playAnimation, onAnimationEnd fires even when the button was not loading.
        animationListener?.onAnimationEnd()
    }
}
