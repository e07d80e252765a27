package com.solnotor.mywellness.v2.data.messenger.local.model

import java.util.Date

/**
 * One chat message: its author, when it was sent, and its text or picture.
 */
open class Message(
    var id: String = "",
    var user: User? = null,
    var date: Date? = null,
    var text: String = "",
    var imageUrl: String = ""
)
