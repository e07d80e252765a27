/*
 * Converts FamilyAccount to and from JSON, with all three fields optional. fromJson collects the
 * owner id and the two id lists in any key order, ignores unknown keys and passes null for missing
 * ones. toJson writes the three keys in a fixed order and rejects a null account.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.family

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Json adapter for the easy deserialization and serialization of FamilyAccount
 *
 * @param moshi :  The Moshi object for serialization with the relative adapters
 */
public class FamilyAccountJsonAdapter(moshi: Moshi) : JsonAdapter<FamilyAccount>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("ownerUserId", "serials", "familyUserIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "ownerUserId")

    /**
     * Shared by serials and familyUserIds because both are List<String>; the "serials" label is
     * only the name given to Moshi for this lookup.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "serials")

    override fun fromJson(reader: JsonReader): FamilyAccount {
        reader.beginObject()

        var ownerUserId: String? = null
        var serials: List<String>? = null
        var familyUserIds: List<String>? = null
        // A repeated key replaces its earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> ownerUserId = nullableStringAdapter.fromJson(reader)
                1 -> serials = nullableListOfStringAdapter.fromJson(reader)
                2 -> familyUserIds = nullableListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FamilyAccount(ownerUserId, serials, familyUserIds)
    }

    override fun toJson(writer: JsonWriter, familyAccount: FamilyAccount?) {
        // Null is rejected rather than written; wrap the adapter with nullSafe() for nullable
        // output.
        if (familyAccount == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ownerUserId")
        nullableStringAdapter.toJson(writer, familyAccount.ownerUserId)

        writer.name("serials")
        nullableListOfStringAdapter.toJson(writer, familyAccount.serials)

        writer.name("familyUserIds")
        nullableListOfStringAdapter.toJson(writer, familyAccount.familyUserIds)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length of the result: 21 prefix characters, 13 for "FamilyAccount" and 1
        // parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("FamilyAccount").append(')')
        }
    }
}
