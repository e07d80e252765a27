/*
 * Request builders must serialise only the fields a caller set, and several response readers must
 * parse dates through a Gson deserializer passed in. The first test compares raw JSON and key
 * sets. The second feeds millisecond date strings and expects Dates with those counts.
 */
package com.solnotor.mywellness.api.service

import com.google.gson.JsonDeserializer
import com.google.gson.JsonParser
import com.solnotor.mywellness.api.service.reader.DateAwareReader
import com.solnotor.mywellness.api.service.reader.TokenDetailsReader
import com.solnotor.mywellness.api.service.response.FacilityResponseReader
import com.solnotor.mywellness.api.service.search.ClassSearchRequest
import com.solnotor.mywellness.api.service.search.PhysicalActivitySearchRequest
import com.solnotor.mywellness.api.service.search.TokenOnlyRequest
import com.solnotor.mywellness.api.service.sessionreader.SessionResponseReader
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiServiceBodiesTest {

    @Test
    fun requestBodiesCarryOnlyWhatWasSetUnderTheServerKeys() {
        // FacilityService and TrainingApi send these two as they are built there.
        assertEquals("""{"onlySuggested":true}""", ClassSearchRequest().setOnlySuggested(true).toJson())
        // An untouched request serialises to an empty object, so no nulls or defaults are written.
        assertEquals("{}", TokenOnlyRequest().toJson())

        val json = JsonParser.parseString(
            PhysicalActivitySearchRequest().setToken("t1").setSearchFilterText("row")
                .setFrom(0).setTo(20).setOnlyAvailableInMyClub(true)
                .setSearchAssignableORPerformable(false).toJson()
        ).asJsonObject
        // Comparing the whole key set proves there are no extra or renamed keys: each setter maps
        // to one JSON key of the same name.
        assertEquals(
            setOf("token", "searchFilterText", "from", "to", "onlyAvailableInMyClub", "searchAssignableORPerformable"),
            json.keySet()
        )
        assertEquals("row", json["searchFilterText"].asString)
        assertEquals(20, json["to"].asInt)
        // false is still written, so only unset fields are dropped, not false values.
        assertEquals(false, json["searchAssignableORPerformable"].asBoolean)
    }

    @Test
    fun datedReadersReadDatesThroughTheGivenAdapter() {
        // The server's "/Date(ms)/" form, which Gson's own date parsing does not read.
        val msDate = JsonDeserializer { json, _, _ -> Date(json.asString.removePrefix("/Date(").removeSuffix(")/").toLong()) }

        val token = DateAwareReader.parseDated("""{"data":{"token":"a","expiresOn":"/Date(1000)/"}}""", msDate)
        assertEquals("a", token.data!!.token)
        assertEquals(Date(1000), token.data!!.expiresOn)
        // Each reader finds its date under a different field name, so each one is checked with a
        // distinct value.
        assertEquals(Date(2000), TokenDetailsReader.parseDated("""{"data":{"expiresOn":"/Date(2000)/"}}""", msDate).data!!.expiresOn)
        assertEquals(Date(3000), SessionResponseReader.parseDated("""{"data":{"startedOn":"/Date(3000)/"}}""", msDate).data!!.startedOn)
        assertEquals(Date(4000), FacilityResponseReader.parseDated("""{"data":{"updatedOn":"/Date(4000)/"}}""", msDate).data!!.updatedOn)
    }
}
