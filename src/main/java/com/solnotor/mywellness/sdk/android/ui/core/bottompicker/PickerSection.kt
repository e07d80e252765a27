package com.solnotor.mywellness.sdk.android.ui.core.bottompicker

/**
 * One column of a [BottomPicker]: the whole numbers from [min] to [max], starting at [selected]
 * (wrapping around when [wrap]), or, when built from a label alone, that fixed text.
 */
class PickerSection private constructor(
    val min: Int,
    val max: Int,
    val label: String,
    val selected: Int,
    val wrap: Boolean,
    val isFixedText: Boolean
) {
    constructor(min: Int, max: Int, label: String, selected: Int, wrap: Boolean) : this(min, max, label, selected, wrap, false)

    constructor(label: String) : this(0, 0, label, 0, false, true)
}
