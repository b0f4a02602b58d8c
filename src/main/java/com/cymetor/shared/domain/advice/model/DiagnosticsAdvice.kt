/*
 * Holds one device's diagnostics advice, where content is optional and daysSinceUpdated may be
 * null, unlike daysSinceCreated.
 */
package com.cymetor.shared.domain.advice.model

data class DiagnosticsAdvice(
    val serialNumber: String,
    val deviceName: String,
    val locationId: String,
    val daysSinceCreated: Int,
    val daysSinceUpdated: Int?,
    val hasError: Boolean,
    val anomaly: Boolean,
    val dataGaps: DiagnosticsAdviceDataGaps,
    val content: DiagnosticsAdviceContent?
)
