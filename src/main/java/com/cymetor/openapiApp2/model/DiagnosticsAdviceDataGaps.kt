/*
 * Serializable record pairing a data-gaps flag with insight-card and details-page texts.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceDataGaps(val hasDataGaps: Boolean, val insightCardText: String, val detailsPageText: String)
