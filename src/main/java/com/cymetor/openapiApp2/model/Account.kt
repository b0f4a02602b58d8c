/*
 * Serializable account record; country defaults to null when absent from decoded input.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val id: String,
    val isConsumerAccount: Boolean,
    val country: Country? = null
)
