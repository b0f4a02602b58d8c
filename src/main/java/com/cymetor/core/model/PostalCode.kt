/*
 * Serializable pairing of a postal code string with its Country.
 */
package com.cymetor.core.model

import com.cymetor.openapiApp2.model.Country
import kotlinx.serialization.Serializable

@Serializable
data class PostalCode(val code: String, val country: Country)
