package com.solnotor.mywellness.services.api.core.callbacks

typealias DataCallback<T> = com.solnotor.mywellness.sdk.android.arch.core.DataCallback<T>
