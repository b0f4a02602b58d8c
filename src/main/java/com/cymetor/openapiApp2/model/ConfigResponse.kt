/*
 * Serializable holder for an optional rfConfig, left null when the field is absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigResponse(
    val rfConfig: RfConfigResponse? = null
)
