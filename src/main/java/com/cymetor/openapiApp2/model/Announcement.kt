/*
 * Holds one announcement's id, title and body as a kotlinx-serializable record.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Announcement(val id: String, val title: String, val body: String)
