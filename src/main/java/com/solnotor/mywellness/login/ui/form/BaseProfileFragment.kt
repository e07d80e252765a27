/*
 * Shared base for profile and sign-up form fragments: it turns picker selections into displayed
 * weight and height text in metric or US units and, when asked, stores the value on a UserModel in
 * kilograms and centimetres. Tapping a height or weight field opens a BottomPicker, whose
 * selection goes through setHeightText or setWeightText with save set. Option dialogs are opened
 * under fixed tags, and the result callbacks use the same tags to write a formatted label into the
 * dialog's target view. The continue RoundButton is disabled while fields are empty or animating
 * and re-enabled afterwards, and social login buttons are themed from boolean resources.
 */
package com.solnotor.mywellness.login.ui.form

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.style.ImageSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.solnotor.mywellness.sdk.android.base.dialog.OptionDialog
import com.solnotor.mywellness.sdk.android.base.fragment.BaseFragment
import com.solnotor.mywellness.sdk.android.common.model.GenderTypes
import com.solnotor.mywellness.sdk.android.common.model.MeasurementSystemTypes
import com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes
import com.solnotor.mywellness.sdk.android.core.utils.UnitConverter
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessEditText
import com.solnotor.mywellness.sdk.android.core.widget.RoundButton
import com.solnotor.mywellness.sdk.android.login.core.model.UserModel
import com.solnotor.mywellness.sdk.android.login.ui.R
import com.solnotor.mywellness.sdk.android.login.ui.utils.ClickableLinkSpan
import com.solnotor.mywellness.sdk.android.login.ui.utils.ImageSources
import com.solnotor.mywellness.sdk.android.login.ui.utils.extractFirstDecimal
import com.solnotor.mywellness.sdk.android.login.ui.utils.formatGender
import com.solnotor.mywellness.sdk.android.login.ui.utils.formatImageSource
import com.solnotor.mywellness.sdk.android.login.ui.utils.formatMeasurementSystem
import com.solnotor.mywellness.sdk.android.login.ui.utils.DECIMAL_SEPARATOR
import com.solnotor.mywellness.sdk.android.ui.core.bottompicker.BottomDatePicker
import com.solnotor.mywellness.sdk.android.ui.core.bottompicker.BottomPicker
import com.solnotor.mywellness.sdk.android.ui.core.bottompicker.DatePickerListener
import com.solnotor.mywellness.sdk.android.ui.core.bottompicker.PickerCallback
import com.solnotor.mywellness.sdk.android.ui.core.bottompicker.PickerSection
import com.solnotor.mywellness.sdk.android.view.utils.ViewUtils
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Subclasses supply the layout, header, background and form flags through the abstract hooks. The
 * helpers are mostly extension functions, so EditText, TextView and RoundButton receivers only
 * gain them inside this fragment or its subclasses.
 */
abstract class BaseProfileFragment : BaseFragment(), OptionDialog.DialogResultListener {
    /**
     * Always formats exactly one fraction digit and at least one integer digit in the default
     * locale taken when the fragment is built, so 72.0 becomes "72.0" with a dot separator or
     * "72,0" with a comma, depending on the locale.
     */
    private val numberFormat = NumberFormat.getInstance(Locale.getDefault()).apply {
        minimumFractionDigits = 1
        minimumIntegerDigits = 1
        maximumFractionDigits = 1
    }

    abstract fun isEmailRequired(): Boolean
    abstract fun isFormEnabled(): Boolean
    abstract fun getContentLayoutId(): Int
    abstract fun getHeaderResId(): Int
    abstract fun getBackgroundStyle(): BackgroundStyle

    /**
     * Pairs each background choice with the drawable resource that subclasses show for it.
     */
    enum class BackgroundStyle(val imageResource: Int) {
        BACKGROUND_B(R.drawable.background_b),
        BACKGROUND_C(R.drawable.background_c)
    }

    /**
     * The button is restyled only when the custom rectangular style is on and the inverted style
     * is off; otherwise it keeps its existing look.
     */
    fun RoundButton.themeRectangularButton() {
        // Stroke, fill, pressed and progress colours all use the same background colour, and the
        // disabled colour is 0.
        if (resources.getBoolean(R.bool.useCustomRectangularButton) && !resources.getBoolean(R.bool.useCustomButtonInverted)) {

            val backgroundColor = ContextCompat.getColor(context, R.color.button_background_color)
            setCustomizations(
                RoundButton.builder()
                    .withStrokeColor(backgroundColor)
                    .withColor(backgroundColor)
                    .withDisabledColor(0)
                    .withPressedColor(backgroundColor)
                    .withProgressColor(backgroundColor)
                    .withTextColor(ContextCompat.getColor(context, R.color.button_text_color))
            )
        }
    }

    /**
     * Uses the same two flags as themeRectangularButton, so plain text buttons take the button
     * background colour only when the rectangular buttons are styled too.
     */
    fun TextView.themeTextWithoutBackground() {
        if (resources.getBoolean(R.bool.useCustomRectangularButton) && !resources.getBoolean(R.bool.useCustomButtonInverted)) {

            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.button_background_color
                )
            )
        }
    }

    /**
     * In metric mode the two numbers are whole kilograms and one tenth digit; in US mode
     * weightInteger holds pounds and weightDecimal is not used. With save set, the user's weight
     * is stored in kilograms, and the field text is set either way.
     */
    fun EditText.setWeightText(
        user: UserModel?, weightInteger: Double?, weightDecimal: Double? = null,
        save: Boolean = false
    ) {
        // A null user or a null metric flag both count as metric, because only an explicit false
        // selects US units.
        if (user?.measurementSystemMetric != false) {
            if (weightInteger != null) {
                var weight = weightInteger

                if (weightDecimal != null) {
                    // The second number is a single tenth digit: 72 and 5 give 72.5, which
                    // numberFormat shows as one fraction digit followed by the Kg unit text.
                    weight += weightDecimal / 10
                }
                if (save) {
                    user?.weight = weight
                }
                setText(numberFormat.format(weight) + " " + MeasurementUnitTypes.Kg.toString())
            }
        } else {
            // Nothing is saved or shown when weightInteger is null, in either branch.
            if (weightInteger != null) {
                val lbs = weightInteger
                // Pounds are converted to kilograms for storage only; the field still shows the
                // pounds, truncated to a whole number.
                val kg = UnitConverter.convert(MeasurementUnitTypes.Lbs, MeasurementUnitTypes.Kg, lbs)

                if (save) {
                    user?.weight = kg
                }
                setText("${lbs.toInt()} ${MeasurementUnitTypes.Lbs}")
            }
        }
    }

    /**
     * In metric mode heightFeet carries whole centimetres and heightInches is not used. In US mode
     * both numbers are needed and are converted to centimetres and added before saving. The
     * displayed text always keeps the unit system the user picked.
     */
    fun EditText.setHeightText(
        user: UserModel?, heightFeet: Double?, heightInches: Double? = null,
        save: Boolean = false
    ) {
        if (user?.measurementSystemMetric != false) {
            if (heightFeet != null) {
                // The centimetre value is stored as given, fractions included, but the text drops
                // them through toInt.
                val height = heightFeet
                if (save) {
                    user?.height = height
                }
                setText(
                    "${height.toInt()} ${MeasurementUnitTypes.Cm}"
                )
            }
        } else {
            // With either US part null, neither the user nor the text changes.
            if (heightFeet != null && heightInches != null) {
                val fHeight = UnitConverter.convert(MeasurementUnitTypes.Feet, MeasurementUnitTypes.Cm, heightFeet)
                val iHeight = UnitConverter.convert(MeasurementUnitTypes.Inches, MeasurementUnitTypes.Cm, heightInches)
                val totalHeight = fHeight + iHeight

                if (save) {
                    user?.height = totalHeight
                }
                setText(
                    "${heightFeet.toInt()} ${MeasurementUnitTypes.Feet}" +
                        " ${heightInches.toInt()} ${MeasurementUnitTypes.Inches}"
                )
            }
        }

    }

    /**
     * Validates a given email address using android email
     * address pattern matcher.
     *
     * @param email string email to be validated.
     * @return boolean "true" if is a valid email address or "false" if is not.
     *
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Requests focus on the container and hides the soft keyboard.
     *
     * @param formContainer parent ViewGroup that holds form fields.
     */
    fun focusFormAndHideKeyboard(formContainer: ViewGroup) {
        // The container takes focus first so the field being edited loses it. The keyboard is then
        // hidden using the container's window token.
        formContainer.requestFocus()
        formContainer.hideKeyboard()
    }

    /**
     * Hides the software keyboard.
     */
    fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Starts the button animation.
     */
    fun RoundButton.startContinueAnimation() {
        playAnimation()
    }

    /**
     * Sets a icon to indicate the user
     * that the action was completed
     * based on the result of the animation.
     */
    fun RoundButton.startContinueAnimation(
        fields: List<View?>, resize: Boolean = true
    ) {

        setButtonAnimationListener(object : RoundButton.AnimationListener {
            override fun onAnimationRepeat() {
                // Not implemented
            }

            override fun onAnimationCancel() {
                // Not implemented
            }

            override fun onAnimationStart() {
                // Not implemented
            }

            // The fields are restored before the attachment check, so they are re-enabled even
            // when the button has left the window. Only the enabled state is then skipped.
            override fun onAnimationEnd() {
                // When resizing, re-enable the fields and restore the continue icon.
                if (resize) {
                    this@startContinueAnimation.resetContinueIcon(fields)
                }

                if (!this@startContinueAnimation.isAttached()) {
                    // Not attached and need to bail out early
                    return
                }
                // Enable continue button only if all fields are filled.
                fields.forEach {
                    // Only EditText entries are checked; null entries and other view types never
                    // block enabling. The first empty EditText ends the loop.
                    if (it is EditText && it.text.isNullOrEmpty()) {
                        // Disable the button unless it is already disabled.
                        if (this@startContinueAnimation.isEnabled || this@startContinueAnimation.alpha == 1f) {
                            // The button is disabled when it is either enabled or fully opaque, so
                            // an already dimmed and disabled button is left alone.
                            this@startContinueAnimation.setEnabledAlpha(false, resize)
                        }
                        return
                    }
                }

                // Reached only when no EditText in the list is empty.
                this@startContinueAnimation.setEnabledAlpha(true, resize)
            }
        })
        // Start the animation
        startAnimation(fields)
    }

    /**
     * Starts the button animation and disables
     * the given views meanwhile.
     */
    fun RoundButton.startAnimation(
        fields: List<View?>
    ) {
        // Start the button animation
        playAnimation()

        // Disable the given views so they can't be touched.
        fields.forEach {
            // Null entries are skipped; each non-null view stays disabled until resetContinueIcon
            // or revertAnimation re-enables it.
            it?.isEnabled = false
            it?.isClickable = false
        }
    }

    /**
     * Returns if the round button is attached.
     */
    fun RoundButton.isAttached(): Boolean {
        return isAttachedToWindow
    }

    /**
     * Re-enables the given views and sets the continue icon.
     *
     * @param fields the views that we are re enabling.
     */
    fun RoundButton.resetContinueIcon(
        fields: List<View?>
    ) {
        // Re-enable the given views.
        fields.forEach {
            // These are the same flags startAnimation turned off, so this undoes exactly that step
            // before the icon is replaced.
            it?.isEnabled = true
            it?.isClickable = true
        }

        // Set the check tick icon to the RoundButton
        setContinueIcon()
    }

    /**
     * Set as button icon a checked icon which indicated that
     * the action was completed.
     */
    fun RoundButton.setContinueIcon() {
        // A single space acts as a placeholder character. The ImageSpan covering index 0 to 1
        // draws the check icon in its place, so the button shows only the icon.
        val checkIcon = SpannableString(" ")
        val imageSpan = ImageSpan(context, R.drawable.check_icon)

        // Define the new colour of the check icon
        val colorAccent = R.color.highlight1
        // The colour resource id is passed here, not a resolved colour; setTint resolves it with
        // the span's context.
        val newDrawable: ImageSpan = imageSpan.setTint(colorAccent)

        // Apply icon image
        checkIcon.setSpan(newDrawable, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The icon, the button fill and the disabled fill all derive from the highlight1 colour.
        // The disabled fill is that colour at 20 percent alpha.
        val customizations = RoundButton.builder()
            .withText(checkIcon)
            .withColor(ContextCompat.getColor(context, colorAccent))


        // Set the disable background.
        val disableBackground = ViewUtils.withAlpha(
            ContextCompat.getColor(context, colorAccent),
            .2f
        )

        // Apply disable background.
        customizations.withDisabledColor(disableBackground)

        setCustomizations(customizations)
    }

    /**
     * Tints the span's drawable in place and returns the same span so the call can be chained.
     * When the span has no context, it returns untouched.
     */
    fun ImageSpan.setTint(colorAccent: Int): ImageSpan {
        context?.let {
            val drawable = this.drawable
            val tinter = ContextCompat.getColor(it, colorAccent)
            DrawableCompat.setTint(drawable, tinter)
        }
        return this
    }

    /**
     * Re-enables the given views and reverts the button animation.
     *
     * @param fields the views that we are re enabling.
     */
    fun RoundButton.revertAnimation(
        fields: List<View?>
    ) {
        // Re-enable the given views.
        fields.forEach {
            it?.isEnabled = true
            it?.isClickable = true
        }

        // Unlike the path in startContinueAnimation, this re-enables the fields directly and
        // reverses the animation. It does not touch the button's enabled state or icon.
        reverseAnimation()
    }

    /**
     * Sets the enabled state along with the correct alpha value based on the state.
     * @param enabled whether the button should be enabled or not.
     * @param resize whether the continue icon is set again.
     */
    fun RoundButton.setEnabledAlpha(enabled: Boolean, resize: Boolean = true) {
        // Disabled buttons are drawn at 0.2 alpha and enabled ones fully opaque. With resize true,
        // the check icon is applied again, which also resets the button's text and colours.
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.2f
        if (resize){
            setContinueIcon()
        }
    }

    /**
     * Checks whether the given fields are empty or not
     * and sets the enabled state and alpha values of the
     * RoundButton accordingly.
     */
    protected open fun RoundButton.setFieldsToCheck(fields: List<MyWellnessEditText?>) {
        // Disable the Button before checking the content of the EditText fields.
        setEnabledAlpha(enabled = false)

        // Create a watcher that checks the fields on every change.
        val listener = object : TextWatcher {
            // Only onTextChanged does any work; the other two callbacks exist because TextWatcher
            // requires them.
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every change in any watched field re-checks all fields. A null entry counts as
            // empty, just like blank text. Nothing runs this check at setup, so fields filled
            // beforehand leave the button disabled until the next edit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enable continue button only if all fields are filled.
                fields.forEach {
                    if (it?.text.isNullOrEmpty()) {
                        // If state is not enabled button should be disabled.
                        if (this@setFieldsToCheck.isEnabled) {
                            // The button is disabled only when it is still enabled, so repeated
                            // edits while a field stays empty do not reapply the icon.
                            this@setFieldsToCheck.setEnabledAlpha(enabled = false)
                        }
                        return
                    }
                }
                // The button must be enabled because all conditions are true.
                this@setFieldsToCheck.setEnabledAlpha(enabled = true)
            }
        }

        // Assign the listener to every field.
        fields.forEach {
            // A single watcher instance is shared by all fields, because each change must look at
            // the whole list rather than only the field that changed.
            it?.addTextChangedListener(listener)
        }
    }

    /**
     * The tags match the ones used in showGenderDialog and showUnitDialog. The value is expected
     * to be an enum constant name, because those dialogs build their options from toString of the
     * constants. Any other tag clears the result text.
     */
    override fun onStringDialogResult(tag: String?, targetView: View?, value: String?) {
        if (targetView == null) return

        // The target view must contain a TextView with the profile_dialog_result id; if it has
        // none, the safe calls leave everything unchanged.
        val resultTextView = targetView.findViewById<TextView>(R.id.profile_dialog_result)
        when (tag) {
            "dialog_gender" -> {
                resultTextView?.text = context?.formatGender(GenderTypes.valueOf((value) ?: ""))
            }
            "dialog_unit" -> {
                resultTextView?.text =
                    context?.formatMeasurementSystem(MeasurementSystemTypes.valueOf(value ?: ""))
            }
            else -> resultTextView?.text = ""
        }
    }

    /**
     * Same tag routing as the string result, but the value is cast straight to the enum for that
     * tag. dialog_image is handled only here, since showImageDialog passes ImageSources constants.
     */
    override fun onParcelableDialogResult(tag: String?, targetView: View?, value: Parcelable?) {
        if (targetView == null) return

        val resultTextView = targetView.findViewById<TextView>(R.id.profile_dialog_result)
        when (tag) {
            "dialog_image" -> {
                resultTextView?.text = context?.formatImageSource(value as ImageSources)
            }

            "dialog_gender" -> {
                resultTextView?.text = context?.formatGender(value as GenderTypes)
            }

            "dialog_unit" -> {
                resultTextView?.text = context?.formatMeasurementSystem(value as MeasurementSystemTypes)
            }

            else -> resultTextView?.text = ""
        }
    }

    // dialogs management
    fun showImageDialog() {
        // The tag passed to show is what the result callbacks switch on, so it must stay in step
        // with the when branches above.
        OptionDialog.newImageInstance(
            true,
            arrayListOf(ImageSources.CAMERA, ImageSources.PHOTO_LIBRARY),
            R.layout.include_profile_picker
        )
            .show(childFragmentManager, "dialog_image")
    }

    fun showUnitDialog() {
        // Options are the toString forms of the two measurement systems, which
        // onStringDialogResult turns back into constants with valueOf.
        OptionDialog.newStringInstance(
            true,
            arrayListOf(MeasurementSystemTypes.Metric.toString(), MeasurementSystemTypes.UsStandard.toString()),
            R.layout.include_profile_picker
        )
            .show(childFragmentManager, "dialog_unit")
    }

    /**
     * Same pattern as the unit dialog, using the two gender constants.
     */
    fun showGenderDialog() {
        OptionDialog.newStringInstance(
            true,
            arrayListOf(GenderTypes.F.toString(), GenderTypes.M.toString()),
            R.layout.include_profile_picker
        )
            .show(childFragmentManager, "dialog_gender")
    }

    /**
     * The range runs from the first day of the year 120 years back up to today's date 16 years
     * ago. The picker opens on selectedDate, or on the latest allowed date when none is given. A
     * picked date is first passed to the listener and then written into the field in the long date
     * format of the device locale.
     */
    fun EditText.showBirthDatePicker(listener: DateSelectionListener?, selectedDate: Calendar? = null) {
        // Latest selectable birth date: 16 years ago.
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR, -16)
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.YEAR, -120)
        // Setting DAY_OF_YEAR to 1 moves the lower bound back to the first day of that year, so
        // the whole earliest year can be chosen.
        minDate.set(Calendar.DAY_OF_YEAR, 1)

        val datePickerListener = object : DatePickerListener {
            override fun onDateChanging(selectedDate: Calendar) {
                // Do nothing
            }

            override fun onDatePicked(date: Calendar) {
                listener?.onDateSelected(date.time, this@showBirthDatePicker)
                this@showBirthDatePicker.setText(
                    DateFormat.getLongDateFormat(this@showBirthDatePicker.context).format(date.time)
                )
            }
        }

        // selectedDate is not clamped here; the same maxDate object serves as both the default
        // start and the upper bound.
        val picker = BottomDatePicker(context, datePickerListener, selectedDate ?: maxDate, minDate, maxDate).withTitle(
            getString(R.string.auth_birthday_placeholder)
        )
        picker.show()
    }

    /**
     * Builds both column sets once, from the user's height at setup time; the unit system is
     * checked on each tap. Metric offers 60 to 255 cm, starting at 175 when no height is known. US
     * offers 2 to 8 feet and 0 to 11 inches. Sections created with only a string are unit labels
     * between the number columns.
     */
    fun EditText.setupHeightEditText(user: UserModel?) {
        val metricSections: ArrayList<PickerSection> = arrayListOf(
            PickerSection(
                60,
                255,
                "",
                user?.height?.toInt() ?: 175,
                false
            ),
            PickerSection(
                "" + MeasurementUnitTypes.Cm
            )
        )

        // The stored centimetres are converted to inches and split: if the converter returns 68.9
        // inches, the feet column starts at 5 (68.9 / 12 truncated) and the inches column at 8
        // (68.9 % 12 = 8.9 truncated).
        val imperialSections: ArrayList<PickerSection> = arrayListOf(
            PickerSection(
                2,
                8,
                "",
                (UnitConverter.convert(MeasurementUnitTypes.Cm, MeasurementUnitTypes.Inches,
                    user?.height ?: 175.0
                ) / 12).toInt(),
                false
            ),
            PickerSection(
                "" + MeasurementUnitTypes.Feet
            ),
            PickerSection(
                0,
                11,
                "",
                (UnitConverter.convert(MeasurementUnitTypes.Cm, MeasurementUnitTypes.Inches,
                    user?.height ?: 175.0
                ) % 12).toInt(),
                false
            ),
            PickerSection(
                "${MeasurementUnitTypes.Inches}"
            )
        )

        // With focus disabled, a tap opens the picker instead of the soft keyboard, so the field
        // can only change through the picker.
        isClickable = true
        isFocusable = false
        setOnClickListener {
            BottomPicker(
                activity!!,
                if (user?.measurementSystemMetric != false) metricSections else imperialSections,
                object : PickerCallback {
                    override fun onValueChanged(columnNumber: Int, value: String) {
                        // Do nothing
                    }

                    override fun onValuesSelected(selectedValues: ArrayList<String>) {
                        // Index 0 is the first number column and index 2 the third section. Only
                        // the US layout has more than two entries, so metric passes null inches,
                        // which setHeightText ignores in metric mode.
                        val firstValue = selectedValues[0].toDouble()
                        val secondValue =
                            if (selectedValues.size > 2) selectedValues[2].toDouble() else null

                        this@setupHeightEditText.setHeightText(user, firstValue, secondValue, save = true)
                    }
                }).show()
        }
    }

    /**
     * Works like setupHeightEditText. Metric offers 30 to 255 kg plus a 0 to 9 tenths column,
     * separated by the decimal separator label. US offers 66 to 562 pounds in one column, starting
     * from 70 kg converted when no weight is known.
     */
    fun EditText.setupWeightEditText(user: UserModel?) {
        val metricSections: ArrayList<PickerSection> = arrayListOf(
            PickerSection(
                30,
                255,
                "",
                user?.weight?.toInt() ?: 70,
                false
            ),
            PickerSection(
                "" + DECIMAL_SEPARATOR
            ),
            PickerSection(
                0,
                9,
                "",
                user?.weight?.extractFirstDecimal() ?: 0,
                false
            ),
            PickerSection(
                "" + MeasurementUnitTypes.Kg
            )
        )

        // Only two sections here, so onValuesSelected passes a null second value and setWeightText
        // treats the first as whole pounds.
        val imperialSections: ArrayList<PickerSection> = arrayListOf(
            PickerSection(
                66,
                562,
                "",
                UnitConverter.convert(
                    MeasurementUnitTypes.Kg, MeasurementUnitTypes.Lbs, user?.weight ?: 70.0).toInt(),
                false
            ),
            PickerSection(
                "" + MeasurementUnitTypes.Lbs
            )
        )
        isClickable = true
        isFocusable = false
        setOnClickListener {
            BottomPicker(
                activity!!,
                if (user?.measurementSystemMetric != false) metricSections else imperialSections,
                object : PickerCallback {
                    override fun onValueChanged(columnNumber: Int, value: String) {
                    }

                    // With the metric layout, index 2 is the tenths column, so selections of 72
                    // and 5 are saved as 72.5 kg.
                    override fun onValuesSelected(selectedValues: ArrayList<String>) {
                        val firstValue = selectedValues[0].toDouble()
                        val secondValue =
                            if (selectedValues.size > 2) selectedValues[2].toDouble() else null

                        this@setupWeightEditText.setWeightText(user, firstValue, secondValue, save = true)
                    }
                }).show()
        }
    }

    /**
     * Called by showBirthDatePicker before the field text is updated, with the chosen date and the
     * field that opened the picker.
     */
    interface DateSelectionListener {
        fun onDateSelected(date: Date, editText: EditText)
    }

    /**
     * Each button is shown only when its own hide flag is off and social icons are enabled;
     * otherwise it is hidden and keeps its current text.
     */
    protected fun setupSocialLoginButtons(googleButtonView: RoundButton, facebookButtonView: RoundButton) {
        if (!resources.getBoolean(R.bool.hide_google_btn) && resources.getBoolean(R.bool.use_social_icons)) {
            // Three spaces are prepended and the span covers only the first, so the logo has room
            // before the existing label, which is kept as is.
            val googleBtnTitle = SpannableString("   " + googleButtonView.text)
            googleBtnTitle.setSpan(
                activity?.let {
                    ClickableLinkSpan(
                        it,
                        R.drawable.google_logo_2x
                    )
                }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            googleButtonView.setCustomizations(
                RoundButton.builder()
                    .withText(googleBtnTitle)
                    .withColor(ContextCompat.getColor(context!!, R.color.button_background_color))
            )
            ViewUtils.show(googleButtonView)
        } else
            ViewUtils.hide(googleButtonView)

        // Same rules as the Google button, using the Facebook hide flag and logo.
        if (!resources.getBoolean(R.bool.hide_facebook_btn) && resources.getBoolean(R.bool.use_social_icons)) {
            val facebookBtnTitle = SpannableString("   " + facebookButtonView.text)
            facebookBtnTitle.setSpan(
                activity?.let {
                    ClickableLinkSpan(
                        it,
                        R.drawable.facebook_logo_2x
                    )
                }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            facebookButtonView.setCustomizations(
                RoundButton.builder()
                    .withText(facebookBtnTitle)
                    .withColor(ContextCompat.getColor(context!!, R.color.button_background_color))
            )
            ViewUtils.show(facebookButtonView)
        } else
            ViewUtils.hide(facebookButtonView)
    }

    companion object
}
