/*
 * Gives WidgetUtils a second name, TintUtils, with identical members.
 */
package com.solnotor.mywellness.workout.widget

typealias TintUtils = WidgetUtils
