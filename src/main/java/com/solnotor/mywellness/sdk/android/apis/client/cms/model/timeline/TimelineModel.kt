/*
 * Holds a timeline decoded from JSON as a tree. A top-level record carries string and string-list
 * attributes and a list of blocks; each block holds timed steps, and each step holds
 * property/value settings. Every field is nullable, so a key missing from the JSON leaves null
 * instead of failing, and each class is read and written by its own Moshi adapter.
 */
package com.solnotor.mywellness.sdk.android.apis.client.cms.model.timeline

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TimelineModel(
        @Json(name = "id")
        val id: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "channelId")
        val channelId: String?,
        @Json(name = "speed")
        val speed: List<String>?,
        @Json(name = "grade")
        val grade: List<String>?,
        @Json(name = "level")
        val level: List<String>?,
        @Json(name = "userLevel")
        val userLevel: List<String>?,
        @Json(name = "blocks")
        val blocks: List<Block>?) {

    /**
     * A timed segment of the timeline, with start and end kept as nullable Ints and its own list
     * of steps.
     */
    @JsonClass(generateAdapter = true)
    class Block(
            @Json(name = "label") val label: String?,
            @Json(name = "type") val type: String?,
            @Json(name = "startTime") val startTime: Int?,
            @Json(name = "endTime") val endTime: Int?,
            @Json(name = "steps") val steps: List<Step>?
    ) {

        /**
         * One entry within a block, placed by relativeTime and carrying the settings that apply at
         * that point.
         */
        @JsonClass(generateAdapter = true)
        class Step(
                @Json(name = "relativeTime") val relativeTime: Int?,
                @Json(name = "settings") val settings: List<Setting>?
        ) {

            /**
             * A single property/value pair, with both sides carried as strings.
             */
            @JsonClass(generateAdapter = true)
            class Setting(
                    @Json(name = "property") val property: String?,
                    @Json(name = "value") val value: String?
            )
        }
    }
}
