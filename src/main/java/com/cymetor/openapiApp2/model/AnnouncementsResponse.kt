/*
 * Wraps a list of Announcement records in one serializable object under an announcements key.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class AnnouncementsResponse(val announcements: List<Announcement>)
