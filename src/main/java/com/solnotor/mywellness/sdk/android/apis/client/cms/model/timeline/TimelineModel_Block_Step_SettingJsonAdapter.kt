/*
 * Reads and writes the innermost property/value pair of a timeline for Moshi, using one nullable
 * string adapter for both fields. fromJson matches keys by index and skips any others; toJson
 * writes property, then value.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.timeline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class TimelineModel_Block_Step_SettingJsonAdapter(moshi: Moshi) :
    JsonAdapter<TimelineModel.Block.Step.Setting>() {
  /**
   * Index 0 is "property" and index 1 is "value", the order the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property", "value")

  /**
   * Shared by property and value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "property")

  /**
   * 54 = 21 for the prefix, 32 for "TimelineModel.Block.Step.Setting" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("TimelineModel.Block.Step.Setting").append(')')
  }

  /**
   * Here value is only the decoded "value" string, and a missing key leaves it null.
   */
  override fun fromJson(reader: JsonReader): TimelineModel.Block.Step.Setting {
    var property: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> property = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TimelineModel.Block.Step.Setting(
        property = property,
        value = value
    )
  }

  /**
   * Here value is the Setting itself and value.value is its string field; a null setting is
   * refused, as in the other adapters.
   */
  override fun toJson(writer: JsonWriter, value: TimelineModel.Block.Step.Setting?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    nullableStringAdapter.toJson(writer, value.property)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
