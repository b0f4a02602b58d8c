/*
 * Decoded result with one optional name that defaults to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceResponse (

    @Suppress("RedundantModifier")
    val name: kotlin.String? = null
)
