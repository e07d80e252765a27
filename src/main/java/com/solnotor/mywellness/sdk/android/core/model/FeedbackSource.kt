package com.solnotor.mywellness.sdk.android.core.model

/** What a feedback is about: the app itself or the user's club. */
enum class FeedbackSource { App, Club }
