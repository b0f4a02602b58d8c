/*
 * Serializable advice card with title, description, and light and dark image URLs.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCard(
    val title: String,
    val description: String,
    val lightThemeImageUrl: String,
    val darkThemeImageUrl: String,
)
