/*
 * Level labels: value is "Good", but toString returns the name "GOOD".
 */
package com.cymetor.analytics.data

enum class RadonLTALevel(val value: String) {
    GOOD("Good"),
    FAIR("Fair"),
    POOR("Poor"),
    UNKNOWN("Unknown");
}
