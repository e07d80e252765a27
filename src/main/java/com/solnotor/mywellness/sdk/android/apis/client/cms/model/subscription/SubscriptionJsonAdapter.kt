/*
 * Converts Subscription to and from JSON with Moshi. Names are matched by index against a fixed
 * table, and each value is delegated to a shared per-type adapter. fromJson collects values into
 * locals and records in a bit mask which defaulted parameters were present. It then calls Kotlin's
 * defaults constructor reflectively, so absent keys take the data class defaults, and caches that
 * constructor in a volatile field. toJson writes every property in declaration order and rejects a
 * null root value.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class SubscriptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Subscription>() {
    /**
     * selectName returns a name's index in this table, so this order must match the when branches
     * in fromJson; names not in the table yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "activationEmail", "orderId", "channelId", "channelIds", "startDate", "endDate", "status", "contentType",
        "tags", "activeSubscription", "skuName", "features", "activatedOnUtc"
    )
    /**
     * One adapter per value type is reused for every field of that type; the trailing name labels
     * the field in Moshi's error messages.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "activationEmail")
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "channelIds"
        )
    /**
     * Resolved for the boxed Integer type so that a JSON null can come back as null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "startDate")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "activeSubscription")
    private val nullableDateAdapter = moshi.adapter<Date?>(Date::class.java, emptySet(), "activatedOnUtc")
    /**
     * Holds the defaults constructor after the first lookup. It is volatile so other threads see
     * it, and concurrent first calls at worst each look it up.
     */
    @Volatile
    private var constructorRef : Constructor<Subscription>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${Subscription::class.java.simpleName})"
    }

    override fun fromJson(reader: JsonReader): Subscription {
        reader.beginObject()

        var activationEmail: String? = null
        var orderId: String? = null
        var channelId: String? = null
        var channelIds: List<String>? = null
        var startDate: Int? = null
        var endDate: Int? = null
        var status: String? = null
        var contentType: String? = null
        var tags: List<String>? = null
        // This is only a placeholder: if the key is absent, bit 9 stays set and the constructor
        // substitutes the declared default of true.
        var activeSubscription: Boolean = false
        var skuName: String? = null
        var features: List<String>? = null
        var activatedOnUtc : Date? = null

        // All bits start set, meaning every parameter uses its default. Each defaulted field that
        // is read clears the bit for its parameter index: activeSubscription 9, skuName 10,
        // features 11 and activatedOnUtc 12. Parameters 0 to 8 have no defaults, so their bits are
        // not consulted.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> activationEmail = nullableStringAdapter.fromJson(reader)
                1 -> orderId = nullableStringAdapter.fromJson(reader)

                2 -> channelId = nullableStringAdapter.fromJson(reader)

                3 -> channelIds = nullableListOfStringAdapter.fromJson(reader)

                4 -> startDate = nullableIntAdapter.fromJson(reader)

                5 -> endDate = nullableIntAdapter.fromJson(reader)

                6 -> status = nullableStringAdapter.fromJson(reader)

                7 -> contentType = nullableStringAdapter.fromJson(reader)

                8 -> tags = nullableListOfStringAdapter.fromJson(reader)

                // A null result raises a JsonDataException naming the field instead of leaving the
                // false placeholder in place.
                9 -> {
                    activeSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeSubscription",
                        "activeSubscription", reader
                    )
                    // 0xfffffdff clears bit 9 (0x200). For example, if only activeSubscription and
                    // skuName are present, the mask ends with bits 9 and 10 cleared, so features
                    // and activatedOnUtc get their null defaults.
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    skuName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    features = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    activatedOnUtc = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, nested arrays or objects included, so the reader is
                    // left at the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The parameter types must match the compiled constructor exactly: boxed Integer for Int?,
        // primitive boolean, then the int mask and the DefaultConstructorMarker that Kotlin
        // appends.
        val constructor = constructorRef ?: Subscription::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Integer::class.java,
            Integer::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            Date::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The arguments follow the same order. The marker is passed as null, and the mask decides
        // which values are replaced by defaults.
        return constructor.newInstance(
            activationEmail,
            orderId,
            channelId,
            channelIds,
            startDate,
            endDate,
            status,
            contentType,
            tags,
            activeSubscription,
            skuName,
            features,
            activatedOnUtc,
            mask,
            null
        )
    }

    /**
     * Writes every property, handing null values to the writer, whose serializeNulls setting
     * decides whether they appear in the output.
     */
    override fun toJson(writer: JsonWriter, value: Subscription?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("activationEmail")
        nullableStringAdapter.toJson(writer, value.activationEmail)

        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)

        writer.name("channelId")
        nullableStringAdapter.toJson(writer, value.channelId)

        writer.name("channelIds")
        nullableListOfStringAdapter.toJson(writer, value.channelIds)

        writer.name("startDate")
        nullableIntAdapter.toJson(writer, value.startDate)

        writer.name("endDate")
        nullableIntAdapter.toJson(writer, value.endDate)

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value.contentType)

        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value.tags)

        writer.name("activeSubscription")
        booleanAdapter.toJson(writer, value.activeSubscription)

        writer.name("skuName")
        nullableStringAdapter.toJson(writer, value.skuName)

        writer.name("features")
        nullableListOfStringAdapter.toJson(writer, value.features)

        writer.name("activatedOnUtc")
        nullableDateAdapter.toJson(writer, value.activatedOnUtc)

        writer.endObject()
    }
}
