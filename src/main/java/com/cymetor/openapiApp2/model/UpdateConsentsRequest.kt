/*
 * Serializable request body holding a list of consent updates and an optional update timestamp.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateConsentsRequest(
    val consents: List<ConsentUpdate>,
    val updatedAt: String? = null
)
