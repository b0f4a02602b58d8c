/*
 * Classifies a reading against the thresholds held in a SegmentSensorValues. getThresholdLevel
 * does the classification, and visitThresholdsDescending calls it once per threshold and once more
 * at 0.0.
 */
@file:JvmName("SegmentSensorValuesKt")

package com.cymetor.shared.domain.model

public fun SegmentSensorValues.getThresholdLevel(value: Double): ThresholdLevel {
    if (thresholds.isEmpty()) {
        return ThresholdLevel.UNKNOWN
    }

    // Only the first threshold found for each level is used, and a level with no threshold never
    // matches.
    val highThreshold = thresholds.find { it.thresholdLevel == ThresholdLevel.HIGH }
    val highWarnThreshold = thresholds.find { it.thresholdLevel == ThresholdLevel.HIGH_WARN }
    val lowWarnThreshold = thresholds.find { it.thresholdLevel == ThresholdLevel.LOW_WARN }
    val lowThreshold = thresholds.find { it.thresholdLevel == ThresholdLevel.LOW }

    // Comparisons are strict, so a value exactly equal to a threshold does not reach that level.
    val isHigh = highThreshold?.let { value > it.value } ?: false
    val isHighWarn = highWarnThreshold?.let { value > it.value } ?: false
    val isLow = lowThreshold?.let { value < it.value } ?: false
    val isLowWarn = lowWarnThreshold?.let { value < it.value } ?: false

    // Checks run from HIGH down to LOW_WARN and the first hit wins; with HIGH 100 and HIGH_WARN
    // 80, a value of 120 gives HIGH, 90 gives HIGH_WARN and 50 gives NORMAL.
    return when {
        isHigh -> ThresholdLevel.HIGH
        isHighWarn -> ThresholdLevel.HIGH_WARN
        isLow -> ThresholdLevel.LOW
        isLowWarn -> ThresholdLevel.LOW_WARN
        else -> ThresholdLevel.NORMAL
    }
}

/**
 * Pairs each threshold value with the level reached just above it, followed by the level at 0.0.
 */
public fun SegmentSensorValues.visitThresholdsDescending(): List<Threshold> = thresholds.map { threshold ->
    Threshold(thresholdLevel = getThresholdLevel(threshold.value + 1), value = threshold.value)
} + Threshold(getThresholdLevel(0.0), 0.0)
