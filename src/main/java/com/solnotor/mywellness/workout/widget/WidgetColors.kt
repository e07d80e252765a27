/*
 * Gives WidgetUtils a second name, WidgetColors, with identical members.
 */
package com.solnotor.mywellness.workout.widget

typealias WidgetColors = WidgetUtils
