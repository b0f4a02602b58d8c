/*
 * Defines one event record for kotlinx.serialization, where every field is nullable and defaults
 * to null, so missing keys decode without error.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if the map in jsonMessage holds any values other than strings.
 */
@Serializable
data class Event(
    val appEventType: com.cymetor.openapiApp.model.EventType? = null,
    val organizationId: String? = null,
    val userGroupId: String? = null,
    val serialNumber: String? = null,
    val time: String? = null,
    val int1: Int? = null,
    val string1: String? = null,
    val jsonMessage: Map<String, String>? = null
)
