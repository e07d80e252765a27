package com.solnotor.mywellness.sdk.android.core.model

/** The facility's settings for the user: the page the facility web view opens. */
class GetFacilityUserDataResult(val url: String? = null, val properties: Map<String, String>? = null)
