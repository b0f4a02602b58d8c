/*
 * Wraps a required, non-null list of Account entries for serialization.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountsResponse (

    val accounts: List<Account>

)
