/*
 * Converts Content to and from a JSON object with six fields: five strings that share one string
 * adapter, and an Abstract value read through its own adapter from the same Moshi instance.
 * fromJson accepts keys in any order, skips names outside the options table and leaves missing
 * fields null before calling the constructor. toJson emits all six keys in a fixed order and
 * refuses a null Content.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Json adapter for the easy deserialization and serialization of Content
 *
 * @param moshi :  The Moshi object for serialization with the relative adapters
 */
public class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
    /**
     * Positions in this table are the codes matched by the when in fromJson, so "id" is 0 and
     * "abstract" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "channelId", "title", "subtitle", "author", "abstract")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableAbstractAdapter: JsonAdapter<Abstract?> = moshi.adapter(Abstract::class.java, emptySet(), "abstract")

    override fun fromJson(reader: JsonReader): Content {
        reader.beginObject()

        var id: String? = null
        var channelId: String? = null
        var title: String? = null
        var subtitle: String? = null
        var author: String? = null
        // Backticks let abstract, a Kotlin modifier keyword, serve as a variable name.
        var `abstract`: Abstract? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> channelId = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> subtitle = nullableStringAdapter.fromJson(reader)
                4 -> author = nullableStringAdapter.fromJson(reader)
                5 -> `abstract` = nullableAbstractAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return Content(
            id,
            channelId,
            title,
            subtitle,
            author,
            `abstract`
        )
    }

    /**
     * Throws instead of writing JSON null, so nullable output needs nullSafe(). Whether
     * null-valued fields appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, content: Content?) {
        if (content == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, content.id)

        writer.name("channelId")
        nullableStringAdapter.toJson(writer, content.channelId)

        writer.name("title")
        nullableStringAdapter.toJson(writer, content.title)

        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, content.subtitle)

        writer.name("author")
        nullableStringAdapter.toJson(writer, content.author)

        writer.name("abstract")
        // The abstract property is written under the key "abstract", the same key fromJson
        // reads, so this adapter can read its own output back.
        nullableAbstractAdapter.toJson(writer, content.`abstract`)
        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of the result: 21 for the prefix, 7 for "Content" and 1 for the
        // parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Content").append(')')
        }
    }
}
