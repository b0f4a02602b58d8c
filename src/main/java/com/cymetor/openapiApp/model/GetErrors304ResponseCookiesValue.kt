/*
 * Holds one cookie's attributes as a kotlinx-serializable data class, where each field is nullable
 * and defaults to null.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, any key may be absent when decoding.
 */
@Serializable

data class GetErrors304ResponseCookiesValue (

    val name: kotlin.String? = null,

    val value: kotlin.String? = null,

    val version: kotlin.Int? = null,

    val path: kotlin.String? = null,

    val domain: kotlin.String? = null,

    val comment: kotlin.String? = null,

    val maxAge: kotlin.Int? = null,

    val expiry: kotlin.String? = null,

    val secure: kotlin.Boolean? = null,

    val httpOnly: kotlin.Boolean? = null

)
