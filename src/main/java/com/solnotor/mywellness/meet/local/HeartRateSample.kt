/*
 * Makes HeartRateSample another name for HeartRatePoint, the stored heart-rate record.
 */
package com.solnotor.mywellness.meet.local

typealias HeartRateSample = HeartRatePoint
