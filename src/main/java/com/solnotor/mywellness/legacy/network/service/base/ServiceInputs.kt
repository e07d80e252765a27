package com.solnotor.mywellness.legacy.network.service.base

import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates go to the legacy API as yyyy-MM-dd'T'HH:mm:ss text, and come back so. */
val legacyDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

fun listType(type: Type): Type = Types.newParameterizedType(List::class.java, type)

/** A legacy request whose parameters are set by name. */
open class LegacyInput<T>(operation: String, dataType: Type) : ServiceRequest<T>(operation, dataType) {
    protected fun <R : LegacyInput<T>> R.set(name: String, value: Any?): R =
        apply { params[name] = if (value is Date) legacyDateFormat.format(value) else value }
}
