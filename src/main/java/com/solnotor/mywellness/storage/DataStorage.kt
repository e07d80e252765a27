package com.solnotor.mywellness.storage

import android.content.Context

/** The app's small local flags, such as which home items the user dismissed. */
class DataStorage private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("data_storage", Context.MODE_PRIVATE)

    fun isDismissed(id: String): Boolean = preferences.getBoolean(DISMISSED + id, false)

    fun setDismissed(id: String, dismissed: Boolean) = preferences.edit().putBoolean(DISMISSED + id, dismissed).apply()

    companion object {
        private const val DISMISSED = "dismissed_"

        @Volatile
        private var instance: DataStorage? = null

        @JvmStatic
        fun getInstance(context: Context): DataStorage =
            instance ?: synchronized(this) { instance ?: DataStorage(context.applicationContext).also { instance = it } }

        @JvmStatic
        fun newInstance(context: Context) = DataStorage(context.applicationContext)
    }
}
