/*
 * Carries one boolean, requiresCheckCode, as a kotlinx.serialization data class.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckForAvailabilityResponse (
    val requiresCheckCode: Boolean
)
