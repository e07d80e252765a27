/*
 * Reads and writes BarcodeResponse as a JSON object with one optional barcode. fromJson tracks in
 * a bit mask whether the key appeared. It builds the instance through the default-argument
 * constructor, which is looked up reflectively on first use and kept in constructorRef. toJson
 * writes the barcode name and its value.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BarcodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BarcodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("barcode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "barcode")

  @Volatile
  private var constructorRef: Constructor<BarcodeResponse>? = null

  /**
   * 37 characters: 21 for the prefix, 15 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BarcodeResponse").append(')') }

  override fun fromJson(reader: JsonReader): BarcodeResponse {
    var barcode: String? = null
    // Starting at -1 leaves every default active; if barcode is absent, the mask stays -1 and the
    // default null is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          barcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup matches the synthetic constructor signature: the String, an int mask and the
    // marker, which is passed as null below.
    val localConstructor = constructorRef ?:
        BarcodeResponse::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ constructorRef = it }
    return localConstructor.newInstance(
        barcode,
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value: BarcodeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("barcode")
    nullableStringAdapter.toJson(writer, value.barcode)
    writer.endObject()
  }
}
