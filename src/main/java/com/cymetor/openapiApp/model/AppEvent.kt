/*
 * Serializable event record whose fields all default to null, so kotlinx.serialization can decode
 * input lacking any of them.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class AppEvent(
    val appEventType: AppEventType? = null,
    val organizationId: String? = null,
    val userGroupId: String? = null,
    val serialNumber: String? = null,
    val time: String? = null,
    val int1: Int? = null,
    val string1: String? = null,
    val jsonMessage: Map<String, String>? = null,
)
