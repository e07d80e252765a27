package com.solnotor.mywellness.sdk.android.common.internal

/** Settings shared by every client built from one configuration. */
open class BaseClientConfiguration
