/*
 * Converts ShareContactsInfo objects to and from a JSON object with six named members. fromJson
 * walks the object and matches each name through the options table. It reads each value with one
 * of two shared delegate adapters and records in a bitmask which members appeared. It then passes
 * the values and the mask to a reflectively found constructor, which applies defaults for the
 * members that were missing. toJson writes all six members in a fixed order, and the constructor
 * is looked up once and kept in a volatile field.
 */
package com.solnotor.mywellness.sdk.android.apis.client.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShareContactsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ShareContactsInfo>() {

    /**
     * Holds the defaults-aware constructor after the first fromJson call; two threads making their
     * first call at the same time may each look it up and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<ShareContactsInfo>? = null

    /**
     * The capacity of 39 is 21 characters for the prefix, 17 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ShareContactsInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ShareContactsInfo {
        // These starting values are passed to the constructor but are ignored for any parameter
        // whose mask bit is still set, where the class default applies instead.
        var userMarketingActivities: Boolean? =
            false
        var userId: String? =
            null
        var facilityId: String? =
            null
        var email: String? =
            null
        var phoneNumber: String? = null
        var notes: String? =
            null
        // Each cleared bit marks a constructor parameter read from JSON; the others keep their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for a name not listed there,
            // which is then skipped along with its value; a repeated name is read again, and the
            // later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected with an exception that names the property,
                    // rather than being stored.
                    userMarketingActivities = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userMarketingActivities", "userMarketingActivities", reader)
                    // Clears bit 0, and each later branch clears its own bit, 1 through 5; for
                    // input holding only userId and email, mask0 ends as 0xfffffff5, so the other
                    // four parameters take their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    facilityId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("facilityId", "facilityId", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    notes = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notes", "notes", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the six property types followed by the Int mask and Kotlin's
        // default-argument marker type; getDeclaredConstructor throws if the class has no such
        // constructor.
        val localConstructor: Constructor<ShareContactsInfo> = this.constructorRef
            ?: ShareContactsInfo::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker slot, which carries no value.
        return localConstructor.newInstance(
            userMarketingActivities,
            userId,
            facilityId,
            email,
            phoneNumber,
            notes,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ShareContactsInfo?) {
        // A null top-level value is refused here; wrapping the adapter with .nullSafe() makes it
        // write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userMarketingActivities")
        booleanAdapter.toJson(writer, value.userMarketingActivities)
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("facilityId")
        stringAdapter.toJson(writer, value.facilityId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("notes")
        stringAdapter.toJson(writer, value.notes)
        writer.endObject()
    }

    /**
     * The order must match the when branches in fromJson, from index 0 for userMarketingActivities
     * to index 5 for notes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userMarketingActivities",
        "userId",
        "facilityId",
        "email",
        "phoneNumber",
        "notes"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "userMarketingActivities")

    /**
     * One adapter serves all five string properties; the "userId" argument only labels error
     * messages from Moshi's adapter lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "userId")

}
