/*
 * Serializable holder for optional store information read from the JSON key "stores".
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Info(

    @SerialName(value = "stores")
    val stores: StoreInfo? = null,
)
