/*
 * Reads and writes AuthSsoResponse as a JSON object with one optional ssoAuthToken. Because that
 * member has a default, fromJson records in a bit mask which keys were seen. It then builds the
 * object through Kotlin's default-argument constructor, which is found by reflection once and
 * cached.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthSsoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthSsoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ssoAuthToken")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ssoAuthToken")

  /**
   * Volatile so that a constructor found on one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AuthSsoResponse>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AuthSsoResponse").append(')') }

  override fun fromJson(reader: JsonReader): AuthSsoResponse {
    var ssoAuthToken: String? = null
    // All bits set means every parameter takes its default; clearing bit 0 marks ssoAuthToken as
    // supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ssoAuthToken = nullableStringAdapter.fromJson(reader)
          // Example: -1 and 0xfffffffe gives -2, so the constructor uses the decoded token, even
          // when the JSON held an explicit null.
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
    val localConstructor = constructorRef ?:
        AuthSsoResponse::class.java.getDeclaredConstructor(
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
        constructorRef = it }
    return localConstructor.newInstance(
        ssoAuthToken,
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthSsoResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ssoAuthToken")
    nullableStringAdapter.toJson(writer, value.ssoAuthToken)
    writer.endObject()
  }
}
