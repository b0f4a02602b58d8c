/*
 * Response body for a location delete; message is null when omitted.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteLocationResponse (

    val message: DeleteLocationMessage? = null

)
