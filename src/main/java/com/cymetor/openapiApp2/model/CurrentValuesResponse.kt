/*
 * Serializable wrapper that maps a "devices" array onto CurrentValuesBundle entries, one per
 * element.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class CurrentValuesResponse(val devices: List<CurrentValuesBundle>)
