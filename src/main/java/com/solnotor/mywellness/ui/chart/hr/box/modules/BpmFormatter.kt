/*
 * Turns a nullable float into bpm text by truncating toward zero. With "bpm", 72.9 gives "72 bpm".
 */
package com.solnotor.mywellness.ui.chart.hr.box.modules

internal object BpmFormatter {
    fun formatBpm(value: Float?, label: String): String {
        return buildBpmText(value, label)
    }

    private fun buildBpmText(value: Float?, label: String): String {
        // A null value yields an empty string.
        if (value == null) {
            return ""
        }
        return value.toInt().toString() + " " + label
    }
}
