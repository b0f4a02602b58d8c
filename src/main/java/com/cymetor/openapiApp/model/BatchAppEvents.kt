/*
 * Serializable wrapper for an optional list of AppEvent items; events becomes null when the field
 * is absent.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class BatchAppEvents(
    val events: List<AppEvent>? = null
)
