/*
 * Serializable flag for data gaps plus text for the insight card and details page.
 */
package com.cymetor.shared.domain.advice.model

import kotlinx.serialization.Serializable

@Serializable
public data class DiagnosticsAdviceDataGaps(
    public val hasDataGaps: Boolean,
    public val insightCardText: String,
    public val detailsPageText: String,
)
