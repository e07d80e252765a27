/*
 * Reads and writes TimelineModel as a JSON object for Moshi. Construction fetches three delegate
 * adapters from the given Moshi: one shared by the three string fields, one shared by the four
 * string-list fields, and one for blocks that reaches the Block adapter. fromJson matches each key
 * against options and routes its value to the right delegate, then builds the model. toJson emits
 * all eight keys in a fixed order.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.timeline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class TimelineModelJsonAdapter(moshi: Moshi) : JsonAdapter<TimelineModel>() {
  /**
   * These positions are the indices selectName returns, so this order must match the when branches
   * in fromJson; for example "grade" is index 4 and lands in grade.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "channelId", "speed", "grade", "level",
      "userLevel", "blocks")

  /**
   * The last argument only names a field for Moshi's messages; this same adapter decodes id, name
   * and channelId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "speed")

  private val nullableListOfBlockAdapter: JsonAdapter<List<TimelineModel.Block>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimelineModel.Block::class.java),
      emptySet(), "blocks")

  /**
   * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "TimelineModel" and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TimelineModel").append(')')
  }

  /**
   * Keys may come in any order. A missing key leaves its field null, and a repeated key keeps the
   * last value read.
   */
  override fun fromJson(reader: JsonReader): TimelineModel {
    var id: String? = null
    var name: String? = null
    var channelId: String? = null
    var speed: List<String>? = null
    var grade: List<String>? = null
    var level: List<String>? = null
    var userLevel: List<String>? = null
    var blocks: List<TimelineModel.Block>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> channelId = nullableStringAdapter.fromJson(reader)
        3 -> speed = nullableListOfStringAdapter.fromJson(reader)
        4 -> grade = nullableListOfStringAdapter.fromJson(reader)
        5 -> level = nullableListOfStringAdapter.fromJson(reader)
        6 -> userLevel = nullableListOfStringAdapter.fromJson(reader)
        7 -> blocks = nullableListOfBlockAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TimelineModel(
        id = id,
        name = name,
        channelId = channelId,
        speed = speed,
        grade = grade,
        level = level,
        userLevel = userLevel,
        blocks = blocks
    )
  }

  /**
   * Null fields still go through their delegates; whether their keys appear in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: TimelineModel?) {
    if (value == null) {
      // A null model is refused here; wrapping this adapter in nullSafe() writes JSON null
      // instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("channelId")
    nullableStringAdapter.toJson(writer, value.channelId)
    writer.name("speed")
    nullableListOfStringAdapter.toJson(writer, value.speed)
    writer.name("grade")
    nullableListOfStringAdapter.toJson(writer, value.grade)
    writer.name("level")
    nullableListOfStringAdapter.toJson(writer, value.level)
    writer.name("userLevel")
    nullableListOfStringAdapter.toJson(writer, value.userLevel)
    writer.name("blocks")
    nullableListOfBlockAdapter.toJson(writer, value.blocks)
    writer.endObject()
  }
}
