/*
 * Serializable entity tag carrying an optional value string and an optional weak flag.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either JSON key may be absent when decoding.
 */
@Serializable


data class GetErrors304ResponseEntityTag(

    @SerialName(value = "value")
    val value: String? = null,

    @SerialName(value = "weak")
    val weak: Boolean? = null

)
