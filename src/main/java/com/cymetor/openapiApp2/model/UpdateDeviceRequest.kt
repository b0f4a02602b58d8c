/*
 * Carries an optional name; an absent field decodes to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceRequest (

    @Suppress("RedundantModifier")
    val name: kotlin.String? = null
)
