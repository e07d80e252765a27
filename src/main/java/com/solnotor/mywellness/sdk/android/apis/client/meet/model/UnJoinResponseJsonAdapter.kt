/*
 * Reads and writes UnJoinResponse as a JSON object with one boolean key, unjoined, through Moshi;
 * fromJson skips any other key, and one boolean adapter taken from the supplied Moshi at
 * construction serves both directions.
 */
package com.solnotor.mywellness.sdk.android.apis.client.meet.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UnJoinResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UnJoinResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("unjoined")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "unjoined")

    @Suppress("DEPRECATION")
    public override fun fromJson(reader: JsonReader): UnJoinResponse {
        var unjoined: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails with Moshi's unexpected-null error rather than
                // falling back to a default.
                0 -> unjoined = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unjoined",
                        "unjoined", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key uses the no-argument constructor, so UnJoinResponse's own default applies,
        // not a value set here.
        if (unjoined == null) {
            // Absent from the JSON: the class default applies.
            return UnJoinResponse()
        }
        return UnJoinResponse(
            unjoined = unjoined
        )
    }

    public override fun toJson(writer: JsonWriter, value: UnJoinResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unjoined")
        booleanAdapter.toJson(writer, value.unjoined)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 for the prefix, 14 for UnJoinResponse, 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("UnJoinResponse").append(')') }
}
