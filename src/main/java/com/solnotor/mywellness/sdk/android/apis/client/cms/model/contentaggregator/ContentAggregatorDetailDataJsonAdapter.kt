/*
 * Converts ContentAggregatorDetailData<T> to and from a JSON object, using one adapter per field
 * type fetched from the Moshi instance at construction. The entity list adapter is built from the
 * first element of the types array, so one adapter instance serves a single entity type. fromJson
 * accepts keys in any order, matches them against the options table and drops unknown ones, then
 * passes the eight collected values to the constructor. toJson writes the same eight keys in a
 * fixed order, writing contentType, entities and images under their JSON names.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ImageItem

import java.lang.reflect.Type

/**
 * Json adapter for the easy deserialization and serialization of ContentAggregatorDetailData
 *
 * @param moshi :  The Moshi object for serialization with the relative adapters
 * @param types :  The type arguments, the first one being the type of the aggregated entities
 */
@Suppress("UNCHECKED_CAST")
public class ContentAggregatorDetailDataJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<ContentAggregatorDetailData<T>>() {
    /**
     * selectName returns a name's index in this table, and the when branches in fromJson depend on
     * that order: "label" yields 2 and "imageResolutions" yields 7, so inserting a name shifts
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "aggregatorContentType", "label", "tags", "contentAggregationsEntities", "suggestionId", "image", "imageResolutions")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    /**
     * types[0] supplies the element type, so an empty array fails here at construction.
     */
    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?> = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "entities")

    private val nullableListOfImageItemAdapter: JsonAdapter<List<ImageItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageItem::class.java), emptySet(), "images")

    override fun fromJson(reader: JsonReader): ContentAggregatorDetailData<T> {
        reader.beginObject()

        var id: String? = null
        var aggregatorContentType: String? = null
        var label: String? = null
        var tags: List<String>? = null
        var entities: List<T>? = null
        var suggestionId: String? = null
        var image: String? = null
        var images: List<ImageItem>? = null
        // A key that never appears leaves its variable null, and a repeated key overwrites the
        // earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> aggregatorContentType = nullableStringAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                3 -> tags = nullableListOfStringAdapter.fromJson(reader)
                4 -> entities = nullableListOfTNullableAnyAdapter.fromJson(reader)
                5 -> suggestionId = nullableStringAdapter.fromJson(reader)
                6 -> image = nullableStringAdapter.fromJson(reader)
                7 -> images = nullableListOfImageItemAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Arguments are positional, so their order must follow the constructor's parameter order
        // rather than the options order.
        return ContentAggregatorDetailData(
            id,
            aggregatorContentType,
            label,
            tags,
            entities,
            suggestionId,
            image,
            images
        )
    }

    override fun toJson(writer: JsonWriter, data: ContentAggregatorDetailData<T>?) {
        // Throws instead of writing JSON null; callers that need null output wrap the adapter with
        // nullSafe().
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, data.id)

        writer.name("aggregatorContentType")
        nullableStringAdapter.toJson(writer, data.contentType)

        writer.name("label")
        nullableStringAdapter.toJson(writer, data.label)

        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, data.tags)

        writer.name("contentAggregationsEntities")
        nullableListOfTNullableAnyAdapter.toJson(writer, data.entities)

        writer.name("suggestionId")
        nullableStringAdapter.toJson(writer, data.suggestionId)

        writer.name("image")
        nullableStringAdapter.toJson(writer, data.image)

        writer.name("imageResolutions")
        nullableListOfImageItemAdapter.toJson(writer, data.images)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 49 is the exact length of the result: 21 characters for the prefix, 27 for
        // the class name and 1 for the closing parenthesis.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("ContentAggregatorDetailData").append(')')
        }
    }
}
