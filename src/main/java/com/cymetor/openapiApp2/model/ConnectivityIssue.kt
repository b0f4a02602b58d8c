/*
 * Serializable holder for one required reason; decoding fails when it is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectivityIssue(
    val reason: OutdatedSamplesReason
)
