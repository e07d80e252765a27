/*
 * Reads and writes BarcodeBody as a JSON object whose facilityId and barcode must both be present
 * and non-null strings. While scanning keys, fromJson collects them into nullable locals and skips
 * unknown names. It checks for missing keys only after the object ends. toJson writes both names
 * in a fixed order.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BarcodeBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BarcodeBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("facilityId", "barcode")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "facilityId")

  /**
   * Capacity 33 equals 21 prefix characters, 11 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BarcodeBody").append(')') }

  override fun fromJson(reader: JsonReader): BarcodeBody {
    var facilityId: String? = null
    var barcode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once with unexpectedNull, which names the field and
        // the reader path.
        0 -> facilityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facilityId",
            "facilityId", reader)
        1 -> barcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barcode",
            "barcode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here, so construction fails with missingProperty
    // instead.
    return BarcodeBody(
        facilityId = facilityId ?: throw Util.missingProperty("facilityId", "facilityId", reader),
        barcode = barcode ?: throw Util.missingProperty("barcode", "barcode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BarcodeBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("facilityId")
    stringAdapter.toJson(writer, value.facilityId)
    writer.name("barcode")
    stringAdapter.toJson(writer, value.barcode)
    writer.endObject()
  }
}
