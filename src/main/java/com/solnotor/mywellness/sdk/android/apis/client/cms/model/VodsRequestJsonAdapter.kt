/*
 * Converts VodsRequest objects to and from JSON objects with Moshi, using delegate adapters
 * resolved once in the constructor. fromJson matches each key by index through options and records
 * in a bit mask which optional properties were present. It then builds the object through a
 * reflected constructor that takes that mask, so absent optional properties get their declared
 * defaults. That constructor is looked up on first use and cached in a volatile field shared
 * across calls. toJson writes all ten keys in a fixed order, including nulls.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VodsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VodsRequest>() {
  /**
   * Cached default-arguments constructor. It is volatile so other threads see it once set; a race
   * only makes two threads look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VodsRequest>? = null

  /**
   * The order of these names is the index that selectName returns, which the when branches in
   * fromJson rely on (0 is categoriesId, 9 is vodIds).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoriesId",
      "mandatoryCategoriesId", "from", "to", "trainerId", "language", "date", "views",
      "sortByPublishedOn", "vodIds")

  /**
   * Shared by categoriesId, mandatoryCategoriesId and vodIds; the last argument is only the
   * property name Moshi uses in error messages.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "categoriesId")

  /**
   * Non-null adapter used for from and to.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "from")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trainerId")

  /**
   * javaObjectType gives boxed Int, so JSON null is accepted for date, views and
   * sortByPublishedOn.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "date")

  public override fun fromJson(reader: JsonReader): VodsRequest {
    reader.beginObject()
    var categoriesId: List<String>? = null
    var mandatoryCategoriesId: List<String>? = null
    var from: Int? = null
    var to: Int? = null
    var trainerId: String? = null
    var language: String? = null
    var date: Int? = null
    var views: Int? = null
    var sortByPublishedOn: Int? = null
    var vodIds: List<String>? = null
    // A cleared bit marks an optional property that was read; set bits take the constructor's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          categoriesId = nullableListOfStringAdapter.fromJson(reader)
          // Bit numbers follow property positions, so bits 2 and 3 (from, to) are never cleared
          // here because those properties have no default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mandatoryCategoriesId = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // A JSON null for from or to throws here, while a missing key throws later through
        // missingProperty.
        2 -> from = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
            reader)
        3 -> to = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        4 -> {
          trainerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          date = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          views = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sortByPublishedOn = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          vodIds = nullableListOfStringAdapter.fromJson(reader)
          // Example: if only categoriesId and date appear, mask0 ends as -1 and 0xfffffffe and
          // 0xffffffbf, which is 0xffffffbe, so the other optional properties take defaults.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the constructor exactly: the ten properties, then a primitive
    // int for the mask, then the marker type.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VodsRequest> = this.constructorRef ?:
        VodsRequest::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // mask0 fills the mask slot and null the marker slot; from and to are checked here, so a
    // missing required key fails before anything is constructed.
    return localConstructor.newInstance(
        categoriesId,
        mandatoryCategoriesId,
        from ?: throw Util.missingProperty("from", "from", reader),
        to ?: throw Util.missingProperty("to", "to", reader),
        trainerId,
        language,
        date,
        views,
        sortByPublishedOn,
        vodIds,
        mask0,
        null
    )
  }

  /**
   * A null value throws rather than writing JSON null; otherwise every key is written, null-valued
   * ones as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: VodsRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categoriesId")
    nullableListOfStringAdapter.toJson(writer, value.categoriesId)
    writer.name("mandatoryCategoriesId")
    nullableListOfStringAdapter.toJson(writer, value.mandatoryCategoriesId)
    writer.name("from")
    intAdapter.toJson(writer, value.from)
    writer.name("to")
    intAdapter.toJson(writer, value.to)
    writer.name("trainerId")
    nullableStringAdapter.toJson(writer, value.trainerId)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("date")
    nullableIntAdapter.toJson(writer, value.date)
    writer.name("views")
    nullableIntAdapter.toJson(writer, value.views)
    writer.name("sortByPublishedOn")
    nullableIntAdapter.toJson(writer, value.sortByPublishedOn)
    writer.name("vodIds")
    nullableListOfStringAdapter.toJson(writer, value.vodIds)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact length: 21 for the prefix, 11 for the type name, 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VodsRequest").append(')') }
}
