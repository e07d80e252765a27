/*
 * Converts UserDeviceIdBody to and from a JSON object with one optional deviceId member. fromJson
 * reads the member if it is present, records in bit 0 of a mask whether it appeared, and builds
 * the object through a cached defaults-aware constructor. toJson writes the member through a
 * nullable string adapter.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDeviceIdBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UserDeviceIdBody>() {

    @Volatile
    private var constructorRef: Constructor<UserDeviceIdBody>? = null

    /**
     * 38 is 21 characters for the prefix, 16 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserDeviceIdBody").append(')')
    }

    override fun fromJson(reader: JsonReader): UserDeviceIdBody {
        var deviceId: String? = null
        // A cleared bit marks the constructor parameter as read from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted here and still clears bit 0, so the parameter
                    // receives null explicitly rather than its default.
                    deviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Found once by reflection and then stored; mask0 stays -1 when deviceId was absent, so
        // the constructor's default applies.
        val localConstructor: Constructor<UserDeviceIdBody> = this.constructorRef
            ?: UserDeviceIdBody::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            deviceId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: UserDeviceIdBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // With Moshi's default writer settings, a null deviceId causes this name to be left out of
        // the output.
        writer.name("deviceId")
        nullableStringAdapter.toJson(writer, value.deviceId)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("deviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "deviceId")

}
