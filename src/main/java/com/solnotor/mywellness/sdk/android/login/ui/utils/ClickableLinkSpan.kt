package com.solnotor.mywellness.sdk.android.login.ui.utils

import android.content.Context
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/** Shows a drawable, such as a sign-in provider's logo, in place of the text it spans. */
class ClickableLinkSpan(context: Context, @DrawableRes drawable: Int) : ImageSpan(context, drawable, ALIGN_BASELINE)
