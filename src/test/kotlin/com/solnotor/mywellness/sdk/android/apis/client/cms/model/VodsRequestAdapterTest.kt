/*
 * Round-trips VodsRequest through Moshi. Keys present in the JSON override the constructor
 * defaults, and writing then reading gives an equal object. JSON that has from but no to fails
 * with JsonDataException.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class VodsRequestAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(VodsRequest::class.java)

    @Test
    fun readKeysOverrideDefaultsAndRangeIsRequired() {
        // The adapter builds through the model's default-argument constructor.
        val request = adapter.fromJson("""{"from":20,"to":40,"date":1,"vodIds":["v1"]}""")!!
        assertEquals(VodsRequest(from = 20, to = 40, date = 1, vodIds = listOf("v1")), request)
        assertEquals(request, adapter.fromJson(adapter.toJson(request)))

        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"from":20}""") }
    }
}
