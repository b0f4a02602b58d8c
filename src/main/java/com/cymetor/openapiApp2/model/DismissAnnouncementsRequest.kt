/*
 * Serializable payload holding the ids of announcements to dismiss.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DismissAnnouncementsRequest(
    val ids: List<String>
)
