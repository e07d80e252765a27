package com.solnotor.mywellness.v2.features.user.activity.share

/** Makes the dialogs that share an activity. */
object ShareDialogs {

    fun interface Factory {
        fun create(id: String, imageUrl: String, title: String, move: Int, calories: Int, duration: Double): ShareActivityFragment
    }

    @JvmField val factory = Factory(ShareActivityFragment::newInstance)
}
