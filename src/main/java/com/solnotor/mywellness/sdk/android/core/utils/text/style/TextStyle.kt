package com.solnotor.mywellness.sdk.android.core.utils.text.style

/** The app's text styles: a size in sp and a weight. */
enum class TextStyle(val sizeSp: Float, val bold: Boolean) {
    TITLE(20f, true),
    SUBTITLE(16f, true),
    BODY(14f, false),
    CAPTION(12f, false)
}
