package com.solnotor.mywellness.sdk.android.view.utils

typealias ViewUtils = com.solnotor.mywellness.core.shared.ui.utils.ViewUtils
