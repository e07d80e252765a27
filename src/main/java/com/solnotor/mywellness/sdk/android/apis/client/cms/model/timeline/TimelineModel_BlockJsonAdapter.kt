/*
 * Reads and writes TimelineModel.Block for Moshi. Label and type go through a string adapter, the
 * two times through a boxed Int adapter, and steps through a list adapter that decodes each
 * element with the Step adapter. fromJson uses the same key-matching loop as the top-level
 * adapter, and the blocks list in a timeline is decoded one element at a time through it.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.timeline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class TimelineModel_BlockJsonAdapter(moshi: Moshi) : JsonAdapter<TimelineModel.Block>() {
  /**
   * Indices 0 to 4 follow this order and must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "type", "startTime", "endTime", "steps")

  /**
   * One adapter serves both label and type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * javaObjectType asks for java.lang.Integer, so a JSON null decodes to null; a primitive int
   * adapter would reject it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "startTime")

  private val nullableListOfStepAdapter: JsonAdapter<List<TimelineModel.Block.Step>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimelineModel.Block.Step::class.java),
      emptySet(), "steps")

  /**
   * 41 = 21 for the prefix, 19 for "TimelineModel.Block" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TimelineModel.Block").append(')')
  }

  /**
   * Absent keys leave their values null, so a block with no "steps" key gets steps null, not an
   * empty list.
   */
  override fun fromJson(reader: JsonReader): TimelineModel.Block {
    var label: String? = null
    var type: String? = null
    var startTime: Int? = null
    var endTime: Int? = null
    var steps: List<TimelineModel.Block.Step>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> startTime = nullableIntAdapter.fromJson(reader)
        3 -> endTime = nullableIntAdapter.fromJson(reader)
        4 -> steps = nullableListOfStepAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TimelineModel.Block(
        label = label,
        type = type,
        startTime = startTime,
        endTime = endTime,
        steps = steps
    )
  }

  /**
   * Keys are written in declaration order, from label through steps.
   */
  override fun toJson(writer: JsonWriter, value: TimelineModel.Block?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("startTime")
    nullableIntAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    nullableIntAdapter.toJson(writer, value.endTime)
    writer.name("steps")
    nullableListOfStepAdapter.toJson(writer, value.steps)
    writer.endObject()
  }
}
