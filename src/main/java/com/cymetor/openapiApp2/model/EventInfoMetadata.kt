/*
 * Serializable holder for one optional serialNumber; it decodes as null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class EventInfoMetadata(val serialNumber: String? = null)
