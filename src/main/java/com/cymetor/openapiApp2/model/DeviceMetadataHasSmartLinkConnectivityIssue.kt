/*
 * Serializable model holding one required reason; decoding fails if it is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMetadataHasSmartLinkConnectivityIssue(
    val reason: OutdatedSamplesReason
)
