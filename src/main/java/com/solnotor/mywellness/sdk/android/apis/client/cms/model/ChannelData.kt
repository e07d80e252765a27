package com.solnotor.mywellness.sdk.android.apis.client.cms.model

/** The CMS channel of a facility; its id goes in the other calls' channel header. */
data class ChannelData(
    val id: String? = null,
    val facilityId: String? = null,
    val name: String? = null
)
