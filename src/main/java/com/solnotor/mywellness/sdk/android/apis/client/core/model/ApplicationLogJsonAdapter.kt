/*
 * Converts ApplicationLog to and from a JSON object for Moshi. fromJson walks the object key by
 * key and matches each name against options. It decodes each value with one of two nullable
 * delegate adapters, then builds the instance. toJson writes the five names in a fixed order
 * through the same delegates. Any key that never appears leaves its member null.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApplicationLogJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApplicationLog>() {
  /**
   * The index order here must match the when branches in fromJson: message is 0 and eventData is
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "logLevel",
      "facilityId", "deviceData", "eventData")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * One delegate serves both map members; the last argument only names a field for error messages.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "deviceData")

  /**
   * Capacity 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ApplicationLog").append(')') }

  override fun fromJson(reader: JsonReader): ApplicationLog {
    var message: String? = null
    var logLevel: String? = null
    var facilityId: String? = null
    var deviceData: Map<String, String>? = null
    var eventData: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> logLevel = nullableStringAdapter.fromJson(reader)
        2 -> facilityId = nullableStringAdapter.fromJson(reader)
        3 -> deviceData = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> eventData = nullableMapOfStringStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipping only the name would leave its value to be read as the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApplicationLog(
        message = message,
        logLevel = logLevel,
        facilityId = facilityId,
        deviceData = deviceData,
        eventData = eventData,
    )
  }

  override fun toJson(writer: JsonWriter, value: ApplicationLog?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("logLevel")
    nullableStringAdapter.toJson(writer, value.logLevel)
    writer.name("facilityId")
    nullableStringAdapter.toJson(writer, value.facilityId)
    writer.name("deviceData")
    nullableMapOfStringStringAdapter.toJson(writer, value.deviceData)
    writer.name("eventData")
    nullableMapOfStringStringAdapter.toJson(writer, value.eventData)
    writer.endObject()
  }
}
