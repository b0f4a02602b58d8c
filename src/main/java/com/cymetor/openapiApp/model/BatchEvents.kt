/*
 * Serializable batch of events; a payload without an events field decodes with the list left null.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class BatchEvents(
    val events: List<Event>? = null
)
