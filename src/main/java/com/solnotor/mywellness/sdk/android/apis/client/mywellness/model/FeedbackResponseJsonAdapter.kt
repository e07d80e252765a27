/*
 * Converts FeedbackResponse to and from a JSON object with one nullable string key, messageId,
 * using a string adapter taken from Moshi at construction; other keys are skipped when reading.
 */
package com.solnotor.mywellness.sdk.android.apis.client.mywellness.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FeedbackResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "messageId")

    @Suppress("DEPRECATION")
    public override fun fromJson(reader: JsonReader): FeedbackResponse {
        var messageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is accepted and stored as null, the same as a missing key.
                0 -> messageId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeedbackResponse(
            messageId = messageId
        )
    }

    public override fun toJson(writer: JsonWriter, value: FeedbackResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key is always written; a null messageId is omitted or written as null depending on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("messageId")
        nullableStringAdapter.toJson(writer, value.messageId)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for FeedbackResponse, 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("FeedbackResponse").append(')') }
}
