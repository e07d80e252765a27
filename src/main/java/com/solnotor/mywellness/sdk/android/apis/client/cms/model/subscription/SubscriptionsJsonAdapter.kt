/*
 * Converts Subscriptions to and from JSON with Moshi, following the same pattern as
 * SubscriptionJsonAdapter. Names are matched by index against a fixed table, and values are parsed
 * by shared per-type adapters. A bit mask records which keys were present, and Kotlin's defaults
 * constructor is invoked reflectively and cached. Each Subscription inside the four list fields is
 * decoded by the adapter Moshi resolves for that class. toJson writes all six properties in order.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Subscriptions>() {
    /**
     * The index order here must match both the when branches and the mask bit numbers used in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channelSubscriptions",
        "contentSubscriptions",
        "coachSubscriptions",
        "subscriptions",
        "activeChannelIds",
        "featuresTag"
    )
    /**
     * One adapter serves all four subscription lists; Moshi builds it by wrapping a List adapter
     * around whichever adapter it resolves for Subscription.
     */
    private val nullableListOfSubscriptionAdapter =
        moshi.adapter<List<Subscription>?>(
            Types.newParameterizedType(List::class.java, Subscription::class.java),
            emptySet(), "channelSubscriptions"
        )
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "activeChannelIds"
        )

    private val nullableMapOfStringStringAdapter = moshi.adapter<Map<String, String>?>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(), "featuresTag"
    )

    /**
     * Cached after the first parse; volatile so that the reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Subscriptions>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${Subscriptions::class.java.simpleName})"
    }

    override fun fromJson(reader: JsonReader): Subscriptions {
        reader.beginObject()

        // Bit i stands for parameter i. Starting at -1 means every parameter takes its default
        // unless its key is read.
        var mask = -1

        var channelSubscriptions: List<Subscription>? = null
        var contentSubscriptions: List<Subscription>? = null
        var coachSubscriptions: List<Subscription>? = null
        var subscriptions: List<Subscription>? = null
        var activeChannelIds: List<String>? = null
        var featuresTag: Map<String, String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    channelSubscriptions = nullableListOfSubscriptionAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0. For {"activeChannelIds":["a"]}, only bit 4 is
                    // cleared, giving a mask of 0xffffffef, so the other five fields take their
                    // null defaults.
                    mask = mask.and(0xfffffffe.toInt())
                }
                1 -> {
                    contentSubscriptions = nullableListOfSubscriptionAdapter.fromJson(reader)
                    mask = mask.and(0xfffffffd.toInt())
                }
                2 -> {
                    coachSubscriptions = nullableListOfSubscriptionAdapter.fromJson(reader)
                    mask = mask.and(0xfffffffb.toInt())
                }
                3 -> {
                    subscriptions = nullableListOfSubscriptionAdapter.fromJson(reader)
                    mask = mask.and(0xfffffff7.toInt())
                }
                4 -> {
                    activeChannelIds = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask.and(0xffffffef.toInt())
                }

                5 -> {
                    // This clears bit 5 (0x20). Since every default here is null and every local
                    // starts as null, an explicit JSON null and a missing key produce the same
                    // result.
                    featuresTag = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask.and(0xffffffdf.toInt() )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value of an unrecognised key, nested content included.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Five List parameters and one Map, followed by the int mask and the
        // DefaultConstructorMarker that Kotlin's defaults constructor takes.
        val constructor = constructorRef ?: Subscriptions::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The marker is passed as null, and the mask chooses which arguments are replaced by
        // defaults.
        return constructor.newInstance(
            channelSubscriptions,
            contentSubscriptions,
            coachSubscriptions,
            subscriptions,
            activeChannelIds,
            featuresTag,
            mask,
            null
        )
    }

    /**
     * A null root is rejected. Null properties are still handed to the writer, whose
     * serializeNulls setting decides whether they are emitted.
     */
    override fun toJson(writer: JsonWriter, value: Subscriptions?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("channelSubscriptions")
        nullableListOfSubscriptionAdapter.toJson(writer, value.channelSubscriptions)

        writer.name("contentSubscriptions")
        nullableListOfSubscriptionAdapter.toJson(writer, value.contentSubscriptions)

        writer.name("coachSubscriptions")
        nullableListOfSubscriptionAdapter.toJson(writer, value.coachSubscriptions)

        writer.name("subscriptions")
        nullableListOfSubscriptionAdapter.toJson(writer, value.subscriptions)

        writer.name("activeChannelIds")
        nullableListOfStringAdapter.toJson(writer, value.activeChannelIds)

        writer.name("featuresTag")
        nullableMapOfStringStringAdapter.toJson(writer, value.featuresTag)

        writer.endObject()
    }
}
