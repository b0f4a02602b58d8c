/*
 * Serializable event entry with a required id, plus metadata and an EventType name that default to
 * null when the input leaves them out.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class EventInfo (

    val id: String,

    val metadata: Metadata? = null,

    val name: EventType? = null

)
