package com.cymetor.openapiAccounts.model

import kotlinx.serialization.Serializable

/**
 * User region data
 */
@Serializable
data class UserResidence(

    val region: String? = null,

    val accountsApiUrlV1: String? = null
)
