/*
 * Converts Abstract to and from JSON with Moshi. fromJson matches keys by index through options,
 * skips unknown keys and leaves absent properties null. It then calls the constructor directly.
 * toJson writes all four keys back in a fixed order.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ImageItem

class AbstractJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Abstract>() {
  /**
   * The name order is the index that selectName returns, matched by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("images", "image", "video",
      "description")

  private val nullableListOfImageItemAdapter: JsonAdapter<List<ImageItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageItem::class.java),
      emptySet(), "images")

  /**
   * Shared by image, video and description.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  public override fun fromJson(reader: JsonReader): Abstract {
    reader.beginObject()
    var images: List<ImageItem>? = null
    var image: String? = null
    var video: String? = null
    var description: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = nullableListOfImageItemAdapter.fromJson(reader)
        1 -> image = nullableStringAdapter.fromJson(reader)
        2 -> video = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No mask or reflection is needed because every property is nullable with no default, so a
    // missing key simply passes null.
    return Abstract(
        images = images,
        image = image,
        video = video,
        description = description
    )
  }

  /**
   * Throws on a null value instead of writing JSON null; null properties are still written as
   * explicit JSON nulls.
   */
  public override fun toJson(writer: JsonWriter, value: Abstract?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    nullableListOfImageItemAdapter.toJson(writer, value.images)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("video")
    nullableStringAdapter.toJson(writer, value.video)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact length: 21 for the prefix, 8 for the type name, 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Abstract").append(')') }
}
