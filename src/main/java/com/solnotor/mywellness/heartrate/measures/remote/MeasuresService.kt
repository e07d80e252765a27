/*
 * Defines the remote measure requests and the shapes their answers are read into. MeasuresService
 * runs each input on the training client, unwraps the answer with fromBaseResponse and wraps the
 * whole call in catchApiResponse.
 */
package com.solnotor.mywellness.heartrate.measures.remote

import android.content.Context
import com.solnotor.mywellness.data.resource.util.MyWellnessClientFactory
import com.solnotor.mywellness.legacy.network.service.base.LegacyInput
import com.solnotor.mywellness.legacy.network.service.base.fromBaseResponse
import java.util.Date

/** A measured value of a day (yyyy-MM-dd). */
class MeasureValue(val date: String? = null, val value: Int = 0)

/**
 * The list of days answered by GetDays.
 */
class DaysResponse(val days: List<MeasureValue> = emptyList())

class MovergyTrendResponse(val movergyTrend: List<MeasureValue> = emptyList())

/**
 * Int::class.javaObjectType is java.lang.Integer rather than the primitive int class.
 */
class ScoreInput : LegacyInput<Int>("GetScore", Int::class.javaObjectType)

/** The user's active days (moves per day), oldest first, within [from]..[to] when given. */
class DaysInput(from: Date?, to: Date?) : LegacyInput<DaysResponse>("GetDays", DaysResponse::class.java) {
    init {
        set("from", from).set("to", to)
    }
}

/**
 * Unlike DaysInput, both bounds are required.
 */
class MovergyTrendInput(from: Date, to: Date) : LegacyInput<MovergyTrendResponse>("GetMovergyTrend", MovergyTrendResponse::class.java) {
    init {
        set("from", from).set("to", to)
    }
}

/** The user's measures: wellness score, active days and movergy trend. */
class MeasuresService(context: Context, config: Config) : MyWellnessClientFactory(context, config) {
    fun getScore() = catchApiResponse { trainingClient().execute(ScoreInput()).fromBaseResponse() }

    /**
     * Called with no arguments, it passes null for both bounds to DaysInput.
     */
    fun getDays(from: Date? = null, to: Date? = null) = catchApiResponse { trainingClient().execute(DaysInput(from, to)).fromBaseResponse() }

    fun getMovergyTrend(from: Date, to: Date) = catchApiResponse { trainingClient().execute(MovergyTrendInput(from, to)).fromBaseResponse() }
}
