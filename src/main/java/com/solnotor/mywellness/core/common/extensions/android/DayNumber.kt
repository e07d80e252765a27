/*
 * Turns a Date into the day number that DateFormatter.toPartitionDate gives.
 */
package com.solnotor.mywellness.core.common.extensions.android

import com.solnotor.mywellness.sdk.android.core.utils.DateFormatter
import java.util.Date

fun toDayNumber(date: Date): Int = DateFormatter.toPartitionDate(date)
