package com.solnotor.mywellness.sdk.android.core.utils

import com.solnotor.mywellness.sdk.android.common.model.MeasurementUnitTypes

object UnitConverter {
    /** [value] in [from] expressed in [to], both of one kind: e.g. 6 Feet to Cm gives 182.88. */
    fun convert(from: MeasurementUnitTypes, to: MeasurementUnitTypes, value: Number): Double =
        value.toDouble() * from.baseValue / to.baseValue
}
