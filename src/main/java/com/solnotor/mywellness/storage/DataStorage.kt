package com.solnotor.mywellness.storage

import android.content.Context
import com.solnotor.mywellness.data.resource.challenge.model.CachedChallenge
import com.solnotor.mywellness.data.resource.challenge.model.CachedStanding
import com.solnotor.mywellness.data.resource.challenge.model.Challenge
import com.solnotor.mywellness.data.resource.challenge.model.ChallengePosition
import com.solnotor.mywellness.v.api.base.BaseApiClient

/** The app's small local flags, such as which home items the user dismissed. */
class DataStorage private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("data_storage", Context.MODE_PRIVATE)

    fun isDismissed(id: String): Boolean = preferences.getBoolean(DISMISSED + id, false)

    fun setDismissed(id: String, dismissed: Boolean) = preferences.edit().putBoolean(DISMISSED + id, dismissed).apply()

    /** The challenge and the user's standing in it as last stored (JSON), or null. */
    fun getCachedChallenge(challengeId: String): CachedChallenge? =
        preferences.getString(CHALLENGE + challengeId, null)?.let { BaseApiClient.moshi.adapter(CachedChallenge::class.java).fromJson(it) }

    fun getCachedStanding(challengeId: String): CachedStanding? =
        preferences.getString(STANDING + challengeId, null)?.let { BaseApiClient.moshi.adapter(CachedStanding::class.java).fromJson(it) }

    /** The challenges the app showed; the sync keeps them cached. */
    val challengeIds: Set<String> get() = preferences.getStringSet(CHALLENGE_IDS, null).orEmpty()

    fun addChallengeId(challengeId: String) = preferences.edit().putStringSet(CHALLENGE_IDS, challengeIds + challengeId).apply()

    /** Stores the user's standing in a challenge they take part in ([position] given), else the challenge; drops the other. */
    fun setCachedChallenge(challenge: Challenge, position: ChallengePosition?) {
        val editor = preferences.edit()
        if (position == null) {
            editor.putString(CHALLENGE + challenge.id, BaseApiClient.moshi.adapter(CachedChallenge::class.java).toJson(CachedChallenge(challenge, System.currentTimeMillis())))
            editor.remove(STANDING + challenge.id)
        } else {
            editor.putString(STANDING + challenge.id, BaseApiClient.moshi.adapter(CachedStanding::class.java).toJson(CachedStanding(challenge.id, position.position, position.score)))
            editor.remove(CHALLENGE + challenge.id)
        }
        editor.apply()
    }

    companion object {
        private const val CHALLENGE_IDS = "challenge_ids"
        private const val DISMISSED = "dismissed_"
        private const val CHALLENGE = "challenge_"
        private const val STANDING = "challenge_standing_"

        @Volatile
        private var instance: DataStorage? = null

        @JvmStatic
        fun getInstance(context: Context): DataStorage =
            instance ?: synchronized(this) { instance ?: DataStorage(context.applicationContext).also { instance = it } }

        @JvmStatic
        fun newInstance(context: Context) = DataStorage(context.applicationContext)
    }
}
