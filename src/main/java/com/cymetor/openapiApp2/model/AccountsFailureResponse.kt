/*
 * Carries one optional failure reason, which is null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountsFailureResponse (

    val reason: AccountsFailure? = null

)
