/*
 * Reads and writes a ContentAggregatorDetailData of Content with a Moshi adapter for the
 * parameterized type. The JSON uses the server names aggregatorContentType,
 * contentAggregationsEntities and imageResolutions, which land in contentType, entities and
 * images. Writing emits the same names, so a second read gives equal entities.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.contentaggregator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentAggregatorAdaptersTest {

    @Test
    fun detailWithContentsRoundTripsUnderTheServerKeys() {
        val adapter: JsonAdapter<ContentAggregatorDetailData<Content>> = Moshi.Builder().build()
            .adapter(Types.newParameterizedType(ContentAggregatorDetailData::class.java, Content::class.java))
        // trimMargin strips each line up to its leading | and joins the three lines into one JSON
        // object.
        val json = """{"id":"ag1","aggregatorContentType":"video","label":"Yoga","tags":["a"],
            |"contentAggregationsEntities":[{"id":"c1","title":"Flow","abstract":{"description":"Slow"}}],
            |"image":"i.png","imageResolutions":[{"url":"x"}]}""".trimMargin()

        val detail = adapter.fromJson(json)!!
        assertEquals("video", detail.contentType)
        assertEquals("Slow", detail.entities!!.single().`abstract`!!.description)
        assertEquals(1, detail.images!!.size)

        val written = adapter.toJson(detail)
        assertTrue(written, written.contains(""""aggregatorContentType":"video""""))
        assertTrue(written, written.contains(""""abstract":{"description":"Slow"}"""))
        val again = adapter.fromJson(written)!!
        assertEquals(detail.entities, again.entities)
        assertEquals(1, again.images!!.size)
    }
}
