package com.solnotor.mywellness.sdk.android.training.model

/** The kind of a physical activity. */
enum class ActivityType { Walking, Cycling }
