package com.solnotor.mywellness.hr.model

import androidx.annotation.ColorInt

/** A heart-rate reading as shown: the bpm value and the colour of its zone. */
class HeartRateModel(@JvmField val value: Int, @JvmField @ColorInt val color: Int)
