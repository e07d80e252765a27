package com.solnotor.mywellness.data.model.changes

import android.os.Bundle

/** A change to local data, announced in the app under [action] with its [extras]. */
data class LocalChanges(val action: String, val extras: Bundle?)
