package com.cymetor.openapiAccounts.model

import kotlinx.serialization.Serializable

/**
 * User profile
 */
@Serializable
data class UserProfile(

    val email: String? = null,

    val name: String? = null
)
