/*
 * Converts Facility to and from JSON with Moshi's streaming reader and writer. fromJson reads the
 * object once and matches each key to its index in the options table. It stores each value in a
 * local and clears one bit of mask0 for each key it sees. It then builds the object through a
 * cached reflective constructor that uses Facility's defaults for every key not seen. toJson
 * writes all seventeen properties in the options order, reusing the four typed adapters fetched
 * from Moshi at construction.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FacilityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Facility>() {
  /**
   * selectName returns these positions, so they must stay in step with the when branches in
   * fromJson and with the bit each branch clears. Inserting a key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "chainId", "facilityType",
      "name", "distanceInKm", "email", "iso2CountryName", "latitude", "longitude", "website", "city",
      "address", "zipCode", "isDemo", "logo", "stateProvince", "doNotJoinUsers")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "distanceInKm")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "latitude")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDemo")

  @Volatile
  private var constructorRef: Constructor<Facility>? = null

  override fun fromJson(reader: JsonReader): Facility {
    // The starting values of these locals do not matter for absent keys, because a key's bit stays
    // set and the constructor then applies its own default instead.
    var distanceInKm: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var isDemo: Boolean = false
    var doNotJoinUsers: Boolean = false
    // Each cleared bit marks a parameter read from JSON; set bits take the constructor default.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var chainId: String? = null
    var facilityType: String? = null
    var name: String? = null
    var email: String? = null
    var iso2CountryName: String? = null
    var website: String? = null
    var city: String? = null
    var address: String? = null
    var zipCode: String? = null
    var logo: String? = null
    var stateProvince: String? = null
    while (reader.hasNext()) {
      // Returns the key's position in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader on the next name, whatever shape the
          // unknown value has.
          reader.skipValue()
        }
        0 -> {
          // A JSON null still clears the bit, so the property is set to null explicitly, which for
          // these fields equals the default.
          id = nullableStringAdapter.fromJson(reader)
          // Bit n belongs to option index n, from bit 0 for id up to bit 16 for doNotJoinUsers.
          // For example, JSON holding only name (3) and latitude (7) leaves mask0 = 0xFFFFFF77, so
          // only those two arguments count as read.
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          chainId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          facilityType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7L.toInt()
        }
        4 -> {
          // distanceInKm is a non-null Int, so a null result from the adapter is rejected with the
          // error built by Util.unexpectedNull, naming both the property and the JSON key.
          val value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distanceInKm",
              "distanceInKm", reader)
          distanceInKm = value_
          mask0 = mask0 and 0xffffffefL.toInt()
        }
        5 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdfL.toInt()
        }
        6 -> {
          iso2CountryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbfL.toInt()
        }
        7 -> {
          val value_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
          latitude = value_
          mask0 = mask0 and 0xffffff7fL.toInt()
        }
        8 -> {
          val value_ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
          longitude = value_
          mask0 = mask0 and 0xfffffeffL.toInt()
        }
        9 -> {
          website = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdffL.toInt()
        }
        10 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbffL.toInt()
        }
        11 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ffL.toInt()
        }
        12 -> {
          zipCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefffL.toInt()
        }
        13 -> {
          val value_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDemo",
              "isDemo", reader)
          isDemo = value_
          mask0 = mask0 and 0xffffdfffL.toInt()
        }
        14 -> {
          logo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfffL.toInt()
        }
        15 -> {
          stateProvince = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fffL.toInt()
        }
        16 -> {
          val value_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doNotJoinUsers",
              "doNotJoinUsers", reader)
          doNotJoinUsers = value_
          mask0 = mask0 and 0xfffeffffL.toInt()
        }
      }
    }
    // The loop stops only once hasNext is false, so every entry has been read or skipped before
    // the object is closed.
    reader.endObject()
    // Asks for Kotlin's constructor overload that fills in default arguments. It takes the
    // seventeen property types, then an Int defaults mask and the DEFAULT_CONSTRUCTOR_MARKER type,
    // and the result is kept for later calls.
    val localConstructor: Constructor<Facility> = this.constructorRef
        ?: Facility::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
    // Arguments follow Facility's declaration order, then mask0 and a null marker. Any bit still
    // set makes the constructor ignore the local passed for that parameter.
    return localConstructor.newInstance(id, chainId, facilityType, name, distanceInKm, email,
        iso2CountryName, latitude, longitude, website, city, address, zipCode, isDemo, logo,
        stateProvince, doNotJoinUsers, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Facility?) {
    // Callers that may pass null must wrap this adapter with nullSafe(), which handles null before
    // this method is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written on each call. Whether null strings appear in the output depends on
    // the writer's serializeNulls setting.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("chainId")
    nullableStringAdapter.toJson(writer, value.chainId)
    writer.name("facilityType")
    nullableStringAdapter.toJson(writer, value.facilityType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("distanceInKm")
    intAdapter.toJson(writer, value.distanceInKm)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("iso2CountryName")
    nullableStringAdapter.toJson(writer, value.iso2CountryName)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value.website)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.name("zipCode")
    nullableStringAdapter.toJson(writer, value.zipCode)
    writer.name("isDemo")
    booleanAdapter.toJson(writer, value.isDemo)
    writer.name("logo")
    nullableStringAdapter.toJson(writer, value.logo)
    writer.name("stateProvince")
    nullableStringAdapter.toJson(writer, value.stateProvince)
    writer.name("doNotJoinUsers")
    booleanAdapter.toJson(writer, value.doNotJoinUsers)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Facility").append(')')
    }
}
