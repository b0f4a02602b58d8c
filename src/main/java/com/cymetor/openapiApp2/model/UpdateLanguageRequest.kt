/*
 * Carries one required language string; decoding fails if it is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateLanguageRequest (

    @Suppress("RedundantModifier")
    val language: kotlin.String
)
