package com.solnotor.mywellness.core.common.util.extensions

import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import java.util.Date

/** Moves this date by [days]; the date itself changes. */
fun Date.addDays(days: Int) = DateFormatter.addDays(this, days)
