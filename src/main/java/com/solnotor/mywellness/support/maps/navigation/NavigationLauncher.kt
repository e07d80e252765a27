package com.solnotor.mywellness.support.maps.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.solnotor.mywellness.position.Position

/** Opens turn-by-turn navigation to a position in the device's maps app, or the position on a map when no app navigates. */
object NavigationLauncher {

    fun launch(activity: Activity, position: Position) {
        val target = "${position.latitude},${position.longitude}"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$target")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$target?q=$target")))
        }
    }
}
