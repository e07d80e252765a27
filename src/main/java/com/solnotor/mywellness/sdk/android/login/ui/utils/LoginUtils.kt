/*
 * Extension helpers for the login screens. They map enums to localized labels, take the first
 * decimal digit of a Double, decide from a string resource whether the app is custom-branded, mark
 * input hints optional, dispatch image picker actions and label the create-account text. The only
 * top-level state is DECIMAL_SEPARATOR, which is computed once when the file's class loads.
 */
package com.solnotor.mywellness.sdk.android.login.ui.utils

import android.content.Context
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.solnotor.mywellness.shared.core.login.ui.StringRes
import com.solnotor.mywellness.shared.core.media.image.picker.ImagePicker
import com.solnotor.mywellness.shared.core.user.model.Gender
import com.solnotor.mywellness.shared.core.user.model.MeasurementSystemType

/**
 * Utility function set for the different login flow screens.
 */

val DECIMAL_SEPARATOR =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        /**
         * On API 28 and later this is the default locale's separator string, with "." on older
         * versions. It is read only once, so a later locale change is not reflected.
         */
        DecimalFormatSymbols.getInstance().decimalSeparatorString
    else
        "."

fun Context.formatGender(genderType: Gender): String {
    // Any Gender other than F and M yields an empty string.
    return when (genderType) {
        Gender.F -> {
            getString(StringRes.gender_female)
        }
        Gender.M -> {
            getString(StringRes.gender_male)
        }
        else -> {
            ""
        }
    }
}

fun Context.formatImageSource(imageSource: ImageSources): String {
    // Any source other than the photo library or the camera yields an empty string.
    return when {
        imageSource == ImageSources.PHOTO_LIBRARY -> {
            getString(StringRes.auth_photo_library)
        }
        imageSource == ImageSources.CAMERA -> {
            getString(StringRes.auth_camera)
        }
        else -> ""
    }
}

fun Context.formatMeasurementSystem(measurementSystemType: MeasurementSystemType): String {
    return when (measurementSystemType) {
        MeasurementSystemType.Metric -> {
            getString(StringRes.measurement_system_types_metric)
        }
        MeasurementSystemType.UsStandard -> {
            getString(StringRes.measurement_system_types_us_standard)
        }
        else -> ""
    }
}

fun Double?.extractFirstDecimal(defaultValue: Int = 0): Int {
    // The method subtracts the integer part, multiplies by ten and truncates. For example, 72.35
    // gives 0.35 * 10 = 3.5, which becomes 3, and -1.25 gives -2. A null receiver returns
    // defaultValue.
    return if (this != null) ((this - this.toInt()) * 10).toInt() else defaultValue
}

fun Context.isSuperCustomApp() =
    resources.getString(StringRes.super_custom_app_package).let {
        // True only for a non-empty package string that does not contain "com.mywellness" in any
        // letter case. For example, "com.example.gym" is true, while an empty string or
        // "COM.MYWELLNESS.x" is false.
        it.isNotEmpty() && !it.contains("com.mywellness", true)
    }

fun Fragment.isSuperCustomApp() =
    resources.getString(StringRes.super_custom_app_package).let {
        it.isNotEmpty() && !it.contains("com.mywellness", true)
    }

fun TextInputLayout.makeHintOptional() {
    // Produces, for example, "Weight (optional)". Each call appends again, so calling it twice
    // doubles the suffix.
    this.hint = "$hint (${context.getString(StringRes.optional)})"
}

fun ImagePicker.openImageSource(imageSource: ImageSources) {
    // Any other source opens nothing.
    when {
        imageSource == ImageSources.PHOTO_LIBRARY -> {
            openPhotoLibrary()
        }
        imageSource == ImageSources.CAMERA -> {
            openCamera()
        }
    }
}

fun TextView.setupCreateAccountButtonOrText() {
    // The view's own context decides which label is used.
    this.context.isSuperCustomApp().let {
        text = if (it) context.getString(StringRes.create_account_super_custom)
        else context.getString(StringRes.create_account_default)
    }
}
