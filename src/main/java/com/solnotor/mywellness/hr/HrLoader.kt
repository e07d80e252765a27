package com.solnotor.mywellness.hr

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.loader.content.AsyncTaskLoader
import com.solnotor.mywellness.v2.data.user.local.entity.activity.HrZone
import com.solnotor.sdk.btleheartrate.BleHeartRatePathPoint
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Loads the heart rate kept for a workout session: its recorded points, its zones (else the user's
 * zones from FCmax) and whether it is being or has been downloaded. It loads again whenever the
 * session's heart rate is stored anew.
 */
class HrLoader private constructor(context: Context, private val key: String) : AsyncTaskLoader<HrLoader.HrLoadResult>(context) {

    /** The session being recorded now ([currentSession] true), or none. */
    constructor(context: Context?, currentSession: Boolean) : this(context!!, if (currentSession) CURRENT else "")

    /** The performed workout [idCr] of the day [partitionDate]. */
    constructor(context: Context?, idCr: Int, partitionDate: Int) : this(context!!, key(idCr, partitionDate))

    class HrLoadResult(val points: List<BleHeartRatePathPoint>?, val zones: List<HrZone>?, val syncing: Boolean, val synced: Boolean)

    /** The heart rate kept for one session. */
    class Session(val points: List<BleHeartRatePathPoint>, val zones: List<HrZone>?, val syncing: Boolean, val synced: Boolean)

    private val listener: (String) -> Unit = { changed -> if (changed == key) onContentChanged() }

    override fun onStartLoading() {
        listeners.add(listener)
        forceLoad()
    }

    override fun onReset() {
        listeners.remove(listener)
    }

    override fun loadInBackground(): HrLoadResult {
        val session = sessions[key]
        val zones = session?.zones ?: HeartRateZones.fromFcMax(HeartRateZones.maxHeartRate(context), context)
        return HrLoadResult(session?.points ?: emptyList(), zones, session?.syncing ?: false, session?.synced ?: false)
    }

    companion object {
        const val CURRENT = "current"
        private val sessions = ConcurrentHashMap<String, Session>()
        private val listeners = CopyOnWriteArraySet<(String) -> Unit>()

        fun key(idCr: Int, partitionDate: Int) = "${idCr}_$partitionDate"

        fun session(key: String): Session? = sessions[key]

        /** Keeps the heart rate of the session [key]; its loaders load again. */
        fun store(key: String, session: Session) {
            sessions[key] = session
            Handler(Looper.getMainLooper()).post { listeners.forEach { it(key) } }
        }
    }
}
