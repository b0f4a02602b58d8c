/*
 * Serializable started/ended strings; measurementStarted may be omitted in input, then defaults
 * null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SegmentDetails(
    val started:String,
    val ended:String,
    val measurementStarted:String?=null
)
