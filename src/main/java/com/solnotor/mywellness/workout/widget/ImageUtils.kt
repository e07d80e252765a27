/*
 * Gives WidgetUtils a second name, ImageUtils, with identical members.
 */
package com.solnotor.mywellness.workout.widget

typealias ImageUtils = WidgetUtils
