/*
 * Converts FeedbackRequest to and from a JSON object through Moshi. fromJson walks the object's
 * names, matches each against a fixed option list by index, stores the decoded value in a local,
 * and builds the request once the object ends; unknown names are skipped. toJson writes all twelve
 * keys in a fixed order. Two adapters, one for nullable strings and one for a nullable boxed Int,
 * are fetched from Moshi at construction and shared by every field of their type.
 */
package com.solnotor.mywellness.sdk.android.apis.client.mywellness.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FeedbackRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackRequest>() {
    /**
     * The position of each name here is the index selectName returns, so the order must match the
     * branches in fromJson; for example equipmentCode is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "issueType", "name",
            "inputName", "email", "inputEmail", "country", "phoneNumber", "equipmentCode",
            "equipmentModel", "equipmentSerial", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * javaObjectType asks for the boxed Integer, so a JSON null decodes to null rather than
     * failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "equipmentCode")

    @Suppress("DEPRECATION")
    public override fun fromJson(reader: JsonReader): FeedbackRequest {
        // These starting values copy the class defaults, so a key absent from the JSON leaves type
        // and issueType as empty strings; an explicit null still overwrites them with null.
        var type: String? = ""
        var issueType: String? = ""
        var name: String? = null
        var inputName: String? = null
        var email: String? = null
        var inputEmail: String? = null
        var country: String? = null
        var phoneNumber: String? = null
        var equipmentCode: Int? = null
        var equipmentModel: String? = null
        var equipmentSerial: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> issueType = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> inputName = nullableStringAdapter.fromJson(reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                5 -> inputEmail = nullableStringAdapter.fromJson(reader)
                6 -> country = nullableStringAdapter.fromJson(reader)
                7 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                8 -> equipmentCode = nullableIntAdapter.fromJson(reader)
                9 -> equipmentModel = nullableStringAdapter.fromJson(reader)
                10 -> equipmentSerial = nullableStringAdapter.fromJson(reader)
                11 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is passed explicitly, so the constructor defaults never apply here; the
        // locals above supply them instead.
        return FeedbackRequest(
            type = type,
            issueType = issueType,
            name = name,
            inputName = inputName,
            email = email,
            inputEmail = inputEmail,
            country = country,
            phoneNumber = phoneNumber,
            equipmentCode = equipmentCode,
            equipmentModel = equipmentModel,
            equipmentSerial = equipmentSerial,
            message = message
        )
    }

    public override fun toJson(writer: JsonWriter, value: FeedbackRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each field is written even when null; whether a null shows up in the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("issueType")
        nullableStringAdapter.toJson(writer, value.issueType)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("inputName")
        nullableStringAdapter.toJson(writer, value.inputName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("inputEmail")
        nullableStringAdapter.toJson(writer, value.inputEmail)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("equipmentCode")
        nullableIntAdapter.toJson(writer, value.equipmentCode)
        writer.name("equipmentModel")
        nullableStringAdapter.toJson(writer, value.equipmentModel)
        writer.name("equipmentSerial")
        nullableStringAdapter.toJson(writer, value.equipmentSerial)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * 37 is the exact length: 21 for the prefix, 15 for FeedbackRequest, 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("FeedbackRequest").append(')') }
}
