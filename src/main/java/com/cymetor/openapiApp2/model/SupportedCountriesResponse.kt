/*
 * Serializable response holding the supported country codes as plain strings.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SupportedCountriesResponse(
    val countryCodes: List<String>
)
