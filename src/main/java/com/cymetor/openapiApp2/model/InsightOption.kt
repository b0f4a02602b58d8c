/*
 * Serializable insight option: required on-screen integer values, with an optional default,
 * insight id and unit.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class InsightOption(
    /** Options presented on screen */
    val optionOnScreen: List<Int>,
    val defaultValue: Int? = null,
    val id: Insight? = null,
    val unit: SensorUnit? = null
)
