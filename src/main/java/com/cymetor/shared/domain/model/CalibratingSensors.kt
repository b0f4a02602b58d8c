/*
 * Each sensor kind holds a nullable set of strings, keeping null distinct from empty.
 */
package com.cymetor.shared.domain.model

public data class CalibratingSensors(
    val voc: Set<String>?,
    val co2: Set<String>?,
    val radon: Set<String>?,
)
