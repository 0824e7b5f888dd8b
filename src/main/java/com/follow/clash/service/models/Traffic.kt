/*
 * Formats the core's traffic JSON into one speed line, scaling each byte count to a binary unit.
 */
package com.follow.clash.service.models

import com.follow.clash.core.Core
import org.json.JSONObject

/** The core's traffic of the last second as "↑ up/s ↓ down/s". */
fun Core.getSpeedTrafficText(onlyStatisticsProxy: Boolean): String {
    // A missing up or down key reads as 0 through optLong.
    val traffic = JSONObject(getTraffic(onlyStatisticsProxy))
    return "↑ ${traffic.optLong("up").toTrafficText()}/s ↓ ${traffic.optLong("down").toTrafficText()}/s"
}

private fun Long.toTrafficText(): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = toDouble()
    var unit = 0
    // Divides by 1024 until the value is below it or the unit is TB, so 1536 gives "1.5KB" and 512
    // keeps its raw integer form as "512B".
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "$this${units[0]}" else String.format(java.util.Locale.US, "%.1f%s", value, units[unit])
}
