/*
 * Serializable holder pairing an accountCountry with an rfRegion list of Country values.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class RfRegionResponse(
    val accountCountry:Country,
    val rfRegion:List<Country>
)
