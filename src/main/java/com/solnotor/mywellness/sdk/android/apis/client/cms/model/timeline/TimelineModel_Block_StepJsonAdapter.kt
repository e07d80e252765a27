/*
 * Reads and writes TimelineModel.Block.Step for Moshi. relativeTime goes through a boxed Int
 * adapter, and settings goes through a list adapter that decodes each element with the Setting
 * adapter. Unknown keys are skipped, and absent keys leave null.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.timeline

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class TimelineModel_Block_StepJsonAdapter(moshi: Moshi) :
    JsonAdapter<TimelineModel.Block.Step>() {
  /**
   * selectName returns 0 for "relativeTime" and 1 for "settings", matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("relativeTime", "settings")

  /**
   * A boxed Integer lets a JSON null or a missing key stay null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "time")

  private val nullableListOfSettingAdapter:
          JsonAdapter<List<TimelineModel.Block.Step.Setting>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TimelineModel.Block.Step.Setting::class.java), emptySet(), "settings")

  /**
   * 46 = 21 for the prefix, 24 for "TimelineModel.Block.Step" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TimelineModel.Block.Step").append(')')
  }

  /**
   * For {"relativeTime": 5, "extra": true} this returns a Step with relativeTime 5 and settings
   * null, having skipped "extra".
   */
  override fun fromJson(reader: JsonReader): TimelineModel.Block.Step {
    var relativeTime: Int? = null
    var settings: List<TimelineModel.Block.Step.Setting>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> relativeTime = nullableIntAdapter.fromJson(reader)
        1 -> settings = nullableListOfSettingAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TimelineModel.Block.Step(
        relativeTime = relativeTime,
        settings = settings
    )
  }

  /**
   * Throws on a null step. Both keys are written even when their values are null, subject to the
   * writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value: TimelineModel.Block.Step?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("relativeTime")
    nullableIntAdapter.toJson(writer, value.relativeTime)
    writer.name("settings")
    nullableListOfSettingAdapter.toJson(writer, value.settings)
    writer.endObject()
  }
}
