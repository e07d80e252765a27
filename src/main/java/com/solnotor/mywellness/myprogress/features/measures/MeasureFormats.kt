package com.solnotor.mywellness.myprogress.features.measures

import java.text.DecimalFormat

/** Number formats of the measures screens. */
object MeasureFormats {
    /** A measured value with at most one decimal: 72.46 gives "72.5", 80.0 gives "80". */
    fun getValueFormat(): DecimalFormat = DecimalFormat("0.#")
}
