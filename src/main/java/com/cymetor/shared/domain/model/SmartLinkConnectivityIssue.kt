/*
 * Wraps the reason why a SmartLink's samples are outdated.
 */
package com.cymetor.shared.domain.model

data class SmartLinkConnectivityIssue(
    val outdatedSamplesReason: OutdatedSamplesReason,
)
