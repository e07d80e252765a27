/*
 * Extension functions that tint, style and wire up Android views. Some helpers share state through
 * the view tag R.id.view_selection_state: setSwitchSelection writes it and
 * setOnClickListenerWithSelection reads it back. attachCleanButton connects an EditText to the
 * clear-button updater and text watcher in this package. The tab and text helpers turn listener
 * callbacks into LiveData, and each call registers one more listener.
 */
package com.solnotor.mywellness.v2.utils.views

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.solnotor.mywellness.R
import com.solnotor.mywellness.core.ui.theme.colors.getColor
import com.solnotor.mywellness.sdk.android.core.utils.text.TextStyleUtils
import com.solnotor.mywellness.sdk.android.core.utils.text.style.TextStyle
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.ui.core.kit.section.SectionHeaderView
import com.solnotor.mywellness.workout.widget.WidgetUtils
import java.io.ByteArrayOutputStream

/**
 * Tints by checked state. The negated state_checked entry matches unchecked, so the thumb is
 * textColor when off and elementColor when on. The track is textColor in both states.
 */
fun Switch.switchCustomSetup(textColor: Int = Color.BLACK,
                             @ColorInt elementColor: Int = getColor(context, R.color.color_facility_primary)) {
    val colorStates = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
    )
    val colorThumbs = intArrayOf(
            textColor,
            elementColor)
    val colorsTrack = intArrayOf(
            textColor,
            textColor)
    thumbDrawable.setTintList(ColorStateList(colorStates, colorThumbs))
    trackDrawable.setTintList(ColorStateList(colorStates, colorsTrack))
}

/**
 * Compresses into an in-memory stream and returns its bytes. Quality matters only for lossy
 * formats, because PNG ignores it.
 */
fun Bitmap.toByteArray(format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): ByteArray {
    return ByteArrayOutputStream().apply {
        this@toByteArray.compress(format, quality, this)
    }.toByteArray()
}

/**
 * The result is the view's own drawing cache, not a separate copy. The cache stays enabled after
 * the call.
 */
fun View.asBitmap(): Bitmap {
    this.isDrawingCacheEnabled = true
    this.buildDrawingCache()
    return this.drawingCache
}

/**
 * The icon is set once up front so it matches text that is already present. From then on the
 * watcher keeps it current, and it first binds the click handler on the next text change.
 */
fun EditText.attachCleanButton(button: ImageView, defaultIconResId: Int, activeIconResId: Int) {
    val updater = CleanButtonUpdater(this, button, defaultIconResId, activeIconResId)
    updater.update()
    val textWatcher = CleanButtonTextWatcher(this, updater, button)
    this.addTextChangedListener(textWatcher)
}

/**
 * A positive direction means downward, so this is false once the list sits at its bottom edge.
 */
fun RecyclerView.canScrollDown(): Boolean {
    return this.canScrollVertically(1)
}

/**
 * Looks up the SearchView's inner widgets by their resource ids. The safe calls skip any id that
 * is not present in the current layout.
 */
fun SearchView.customizeSecondaryColor() {
    val secondaryColor = context.getSecondaryColor()
    val searchEditText = findViewById<EditText>(R.id.search_src_text)
    searchEditText?.setHintTextColor(secondaryColor)
    searchEditText?.setTextColor(secondaryColor)
    findViewById<ImageView>(R.id.search_close_btn)?.setColorFilter(secondaryColor)
    findViewById<ImageView>(R.id.search_button)?.setColorFilter(secondaryColor)
    findViewById<ImageView>(R.id.search_go_btn)?.setColorFilter(secondaryColor)
    findViewById<ImageView>(R.id.search_close_btn)?.setColorFilter(secondaryColor)
    findViewById<ImageView>(R.id.search_voice_btn)?.setColorFilter(secondaryColor)
    findViewById<ImageView>(R.id.search_mag_icon)?.setColorFilter(secondaryColor)
}

/**
 * Starts with the selected tab's text, or an empty string when no tab or text exists. Only new
 * selections emit; reselecting the same tab does not.
 */
fun TabLayout.getTabSelectedLiveData(): LiveData<String> {
    val textLiveData = MutableLiveData(getTabAt(selectedTabPosition)?.text?.toString()
            ?: "")
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            textLiveData.value = tab?.text?.toString() ?: ""
        }
    })
    return textLiveData
}

/**
 * With withCurrent false, the LiveData has no value until the first edit. Values are posted with
 * setValue, so edits must happen on the main thread.
 */
fun EditText.getTextChangeLiveData(withCurrent: Boolean = true): LiveData<String> {
    val liveData: MutableLiveData<String> = if (withCurrent) MutableLiveData(text?.toString() ?: "") else MutableLiveData()
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            liveData.value = s?.toString() ?: ""
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    })
    return liveData
}

/**
 * Returns the list's default color, which can differ from the color shown in the view's current
 * state.
 */
fun TextView.textColor(): Int {
    return this.textColors.defaultColor
}

/**
 * Passing this view as the parent lets the root's layout params resolve. With attachToRoot false,
 * the inflated view is returned unattached.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun RecyclerView.scrollToBottom() {
    // Scrolls to the last adapter position, for example 4 when there are 5 items; an empty list
    // skips this call.
    layoutManager?.let { if (it.itemCount > 0) this.scrollToPosition(it.itemCount - 1) }
    layoutManager?.scrollToPosition(layoutManager!!.itemCount - 1)
}

fun View.backgroundColor(value: Int) {
    this.setBackgroundColor(value)
}

/**
 * Replaces the up indicator with a close icon tinted in secondaryColor. By default that color
 * comes from the given context.
 */
fun ActionBar.setCloseIcon(context: Context, secondaryColor: Int = context.getSecondaryColor()) {
    val drawable = WidgetUtils.getTintedDrawable(context, R.drawable.ic_close, secondaryColor)
    this.setHomeAsUpIndicator(drawable)
}

/**
 * Uses the same checked and unchecked mapping as switchCustomSetup, applied to the button drawable
 * only.
 */
fun RadioButton.setCustomSetup(textColor: Int = Color.BLACK,
                               @ColorInt elementColor: Int = getColor(context, R.color.color_facility_primary)) {
    val colorStates = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
    val colorThumbs = intArrayOf(textColor, elementColor)
    this.buttonTintList = ColorStateList(colorStates, colorThumbs)
}

/**
 * The inner call passes a builder, so it resolves to RoundButton's own method rather than back
 * into this extension. It returns the button so calls can be chained.
 */
fun RoundButton.setCustomizations(): RoundButton {
    this.setCustomizations(RoundButton.builder()
            .setPrimaryColor(this@setCustomizations.context.getPrimaryColor())
            .setSecondaryColor(this@setCustomizations.context.getSecondaryColor())
            .setPrimaryBorderColor(this@setCustomizations.context.getPrimaryColor())
            .setSecondaryBorderColor(this@setCustomizations.context.getSecondaryColor())
            .setPrimaryIconColor(this@setCustomizations.context.getPrimaryColor())
            .setShowIcon(true)
            .setIconType(RoundButton.RoundButtonType.DOTS))
    return this
}

fun RecyclerView.decoration(value: RecyclerView.ItemDecoration) {
    addItemDecoration(value)
}

fun TextView.myWellnessStyle(value: TextStyle) {
    TextStyleUtils.applyStyle(this, value)
}

/**
 * Restores the selection last stored by setSwitchSelection, defaulting to false. Each click flips
 * and stores it before invoking the callback, so the callback sees the new isSelected. A null
 * callback still toggles.
 */
fun View.setOnClickListenerWithSelection(onClickListener: ((View) -> Unit)?) {
    val selected = this.getTag(R.id.view_selection_state) as? Boolean ?: false
    isSelected = selected
    setOnClickListener {
        setSwitchSelection(!this.isSelected)
        onClickListener?.invoke(it)
    }
}

fun RoundButton.setOutlineDoneIcon(color: Int) {
    // The icon is a quarter of the button's size, so a 200 by 120 button gets a 50 by 30 icon. It
    // sits in an ImageSpan over a single space, which the image replaces.
    val doDrawableCustomizations = {
        val drawable = WidgetUtils.getTintedDrawable(context, R.drawable.ic_mark_as_done, color)
        drawable.bounds = Rect(0, 0, width / 4, height / 4)
        val span = SpannableString(" ")
        val markAsDoneSpan = ImageSpan(drawable)
        span.setSpan(markAsDoneSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        this.setCustomizations(RoundButton.builder()
                .setText(span)
                .setSecondaryColor(color)
                .setSecondaryIconColor(color)
                .setIconBorderColor(color)
                .setPrimaryColor(Color.TRANSPARENT)
                .setPrimaryBorderColor(color))
    }
    // The icon size depends on the button size, so wait for layout if the button is not measured yet
    if (height != 0 && width != 0) {
        doDrawableCustomizations()
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires repeatedly, so the listener is removed first to make the
                // customization run only once.
                this@setOutlineDoneIcon.viewTreeObserver.removeOnGlobalLayoutListener(this)
                doDrawableCustomizations()
            }
        })
    }
}

/**
 * Adapts a plain lambda to SectionHeaderView.Listener for see-all clicks.
 */
fun SectionHeaderView.setSeeAllListener(function: () -> Unit) {
    this.setListener(object : SectionHeaderView.Listener {
            override fun onSeeAllClick() {
                function()
            }
        })
}

/**
 * The tag keeps the state so setOnClickListenerWithSelection can restore it the next time it is
 * called.
 */
fun View.setSwitchSelection(selection: Boolean) {
    isSelected = selection
    setTag(R.id.view_selection_state, isSelected)
}

/**
 * One color resource serves twice: as a state list for the tab text and as a single color for the
 * indicator. For a selector resource, that single color is its default.
 */
fun TabLayout.setTabLayoutColors(@ColorRes value: Int) {
    setTabTextColors(ContextCompat.getColorStateList(context, value))
    setSelectedTabIndicatorColor(ContextCompat.getColor(context, value))
}

/**
 * Wraps the color in a single-entry state list, so every state shows it.
 */
fun TextView.textColor(@ColorInt color: Int) {
    setTextColor(ColorStateList.valueOf(color))
}

fun RecyclerView.smoothScrollToBottom() {
    // Guarded by the item count, so an empty list does nothing.
    layoutManager?.let { if (it.itemCount > 0) this.smoothScrollToPosition(it.itemCount - 1) }
}

/**
 * Same as switchCustomSetup, but with both colors required.
 */
fun Switch.setSwitchTint(textColor: Int, elementColor: Int) = switchCustomSetup(textColor, elementColor)

/**
 * Styles the search view of the menu item [itemId] in [color]; null when the item holds no search
 * view.
 */
fun Activity.setupSearchView(menu: Menu, @IdRes itemId: Int, @ColorInt color: Int, toolbar: Toolbar?): SearchView? {
    // Also returns null when the menu has no item with itemId.
    val searchView = menu.findItem(itemId)?.actionView as? SearchView ?: return null
    searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.apply {
        setTextColor(color)
        // 0x99 is alpha 153 of 255, so the hint shows at about 60 percent opacity.
        setHintTextColor(ColorUtils.setAlphaComponent(color, 0x99))
    }
    listOf(androidx.appcompat.R.id.search_button, androidx.appcompat.R.id.search_close_btn).forEach {
        searchView.findViewById<ImageView>(it)?.setColorFilter(color)
    }
    // The toolbar's overflow icon is tinted too, when a toolbar is given.
    toolbar?.overflowIcon?.setTint(color)
    return searchView
}
