/*
 * Provides a hide extension for View here, delegating to the core hide extension.
 */
package com.solnotor.mywellness.common.android.views.utils

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide as hideView

fun View.hide() = hideView()
