package com.cymetor.device.sensor

class SensorThresholds(
    val max: Number,
    val min: Number,
    val deltaGood: Number,
    val deltaFair: Number,
    val trafficLightThresholds: Map<SensorTrafficLight, SensorTrafficLightThresholds> = mapOf(),
    val unit: SensorUnit,
    val includeInAirScore: Boolean = false,
    val isLowerBetterGreenZone: Boolean = false,
    val deltaMaxFair: Number? = null,
    val deltaMinFair: Number? = null,
    val deltaMaxGood: Number? = null,
    val deltaMinGood: Number? = null,
    val minValue: Number? = null,
    val maxValue: Number? = null,
    val precision: Double
) {
    /**
     * Using this function to get all thresholds as a list of SensorThresholdRange ordered by lowest value.
     * Note: thresholds are inclusive on the low part of range and exclusive on high part of range.
     */
    val thresholds: List<SensorThresholdRange>
        get() = mutableListOf<SensorThresholdRange>().apply {
       // Converted to Double so mixed Number types compare with < and >.
       val lowestValue = deltaMinFair?.toDouble()
       val lowValue = deltaMinGood?.toDouble()
       val highValue = deltaMaxGood?.toDouble()
       val highestValue = deltaMaxFair?.toDouble()
       if (lowestValue != null) {
           add(SensorThresholdRange(from = null, to = lowestValue, rating = SensorRangeRating.POOR))
       }
       // The FAIR band needs both limits and a strict order, since equal limits would make an
       // empty range.
       if (lowestValue != null && lowValue != null && lowestValue < lowValue) {
           add(SensorThresholdRange(from = lowestValue, to = lowValue, rating = SensorRangeRating.FAIR))
       }
       // GOOD is always added; with deltaMinFair 10, deltaMinGood 20, deltaMaxGood 30 and
       // deltaMaxFair 40 the ranges are POOR <10, FAIR 10–20, GOOD 20–30, FAIR 30–40, POOR ≥40.
       // With no limits at all, GOOD covers every value.
       add(SensorThresholdRange(from = lowValue ?: lowestValue, to = highValue ?: highestValue, rating = SensorRangeRating.GOOD))
       if (highValue != null && highestValue != null && highValue < highestValue) {
           add(SensorThresholdRange(from = highValue, to = highestValue, rating = SensorRangeRating.FAIR))
       }
        if (highestValue != null) {
            add(SensorThresholdRange(from = highestValue, to = null, rating = SensorRangeRating.POOR))
        }
    }

    companion object {
        /**
         * Gives null for a null value, for a null sensorType.thresholds(unit), or when no range
         * matches; ranges are ordered, so the first match wins.
         */
        fun getSensorRating(sensorType: SensorType, value: Number?, unit: SensorUnit): SensorRangeRating? =
            if (value == null) null
            else sensorType.thresholds(unit)?.thresholds?.firstOrNull { (it.to == null || it.to.toDouble() > value.toDouble()) && (it.from == null || it.from.toDouble() <= value.toDouble()) }?.rating
    }
}
