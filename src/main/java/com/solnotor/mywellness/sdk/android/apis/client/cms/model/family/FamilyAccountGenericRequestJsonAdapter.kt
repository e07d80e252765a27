/*
 * Reads and writes FamilyAccountGenericRequest, whose single userId field is required. fromJson
 * rejects both a JSON null and an absent key with Moshi's errors, and toJson writes the one key
 * after refusing a null request.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.family

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Json adapter for the easy deserialization and serialization of  FamilyAccountGenericRequest
 *
 * @param moshi :  The Moshi object for serialization with the relative adapters
 */
public class FamilyAccountGenericRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FamilyAccountGenericRequest>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("userId")

    /**
     * A JSON null can still come back from this adapter despite its non-null type, and the elvis
     * check in fromJson turns it into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userId"
    )

    override fun fromJson(reader: JsonReader): FamilyAccountGenericRequest {
        reader.beginObject()

        var userId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails immediately, and the error names both the property and
                // the JSON key, which are both "userId".
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
            }
        }
        reader.endObject()

        // If the loop never saw the key, userId is still null and the missing-property error is
        // thrown, so an object such as {"other":1} ends here.
        return userId?.let {
            FamilyAccountGenericRequest(
                userId = it
            )
        } ?: throw Util.missingProperty("userId", "userId", reader)
    }

    override fun toJson(writer: JsonWriter, familyAccountGenericRequest: FamilyAccountGenericRequest?) {
        if (familyAccountGenericRequest == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, familyAccountGenericRequest.userId)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is the exact length: 21 prefix characters, 27 for the class name and 1 parenthesis.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("FamilyAccountGenericRequest").append(')')
        }
    }
}
