/*
 * Latest reading of one sensor type, stored as a Float.
 */
package com.cymetor.shared.domain.model

public data class SensorLatestValue(val sensorType: SensorType, val value: Float)
