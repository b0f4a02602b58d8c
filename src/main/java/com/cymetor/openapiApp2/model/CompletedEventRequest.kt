/*
 * Serializable request body that holds a mutable list of event strings.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class CompletedEventRequest (

    val events: MutableList<String>

)
