/*
 * Converts UserDeviceIdListResponse to and from a JSON object whose single devices member holds a
 * list of strings. fromJson reads the list through a delegate adapter built for List<String> and
 * marks in a bitmask whether the member appeared. It then builds the result through a cached
 * defaults-aware constructor. toJson writes the list back under the same name.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDeviceIdListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserDeviceIdListResponse>() {

    @Volatile
    private var constructorRef: Constructor<UserDeviceIdListResponse>? = null

    /**
     * 46 is 21 characters for the prefix, 24 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UserDeviceIdListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UserDeviceIdListResponse {
        var devices: List<String>? = null
        // A cleared bit marks the constructor parameter as read from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null yields a null list and still clears bit 0, while an empty array
                    // yields an empty list.
                    devices = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter is given as a raw List because reflection sees erased generic types; only
        // the delegate adapter uses the element type.
        val localConstructor: Constructor<UserDeviceIdListResponse> = this.constructorRef
            ?: UserDeviceIdListResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            devices,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: UserDeviceIdListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("devices")
        nullableListOfStringAdapter.toJson(writer, value.devices)
        writer.endObject()
    }

    /**
     * Index 0 here matches the single when branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("devices")

    /**
     * Built from a parameterized List<String> type so that Moshi chooses an adapter that reads
     * each element as a string.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "devices"
        )

}
