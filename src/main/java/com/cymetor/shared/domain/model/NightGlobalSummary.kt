/*
 * Pairs a severity level with a description text as one value.
 */
package com.cymetor.shared.domain.model

data class NightGlobalSummary(val severity: NightGlobalSummarySeverity, val description: String)
