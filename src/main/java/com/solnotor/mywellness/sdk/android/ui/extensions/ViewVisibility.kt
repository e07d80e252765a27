package com.solnotor.mywellness.sdk.android.ui.extensions

import android.view.View
import com.solnotor.mywellness.core.base.extensions.view.hide as hideView

fun View.hide() = hideView()
