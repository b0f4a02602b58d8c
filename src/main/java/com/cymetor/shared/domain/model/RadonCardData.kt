/*
 * Pairs the short-term and long-term radon SensorValues as one value.
 */
package com.cymetor.shared.domain.model

data class RadonCardData(
    val shortTermRadon: SensorValue,
    val longTermRadon: SensorValue,
)
