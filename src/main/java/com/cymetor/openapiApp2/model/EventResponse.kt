/*
 * Serializable container for a mutable list of EventInfo entries.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class EventResponse (

    val events: MutableList<EventInfo>

)
