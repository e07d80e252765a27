/*
 * Sets a View visible, gone (no layout space) or invisible (space kept).
 */
package com.solnotor.mywellness.core.base.extensions.view

import android.view.View

fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

fun View.invisible() { visibility = View.INVISIBLE }
