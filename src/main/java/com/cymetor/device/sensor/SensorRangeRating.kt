/*
 * Ratings declared from POOR to GOOD, so the ordinal rises with the rating.
 */
package com.cymetor.device.sensor

enum class SensorRangeRating {
    POOR,
    FAIR,
    GOOD
}
