/*
 * Response body for a failed location delete; reason is null when omitted.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteLocationFailureResponse (

    val reason: LocationFailure? = null

)
