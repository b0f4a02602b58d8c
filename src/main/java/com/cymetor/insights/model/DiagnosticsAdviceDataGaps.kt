/*
 * Serializable record pairing a data-gap flag with insight-card and details-page text.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceDataGaps(val hasDataGaps: Boolean, val insightCardText: String, val detailsPageText: String)
