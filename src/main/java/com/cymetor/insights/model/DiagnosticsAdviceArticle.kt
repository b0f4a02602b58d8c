/*
 * Serializable article entry holding text, a link, and per-theme image URLs.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceArticle(
    val text: String,
    val url: String,
    val darkThemeImageUrl: String,
    val lightThemeImageUrl: String,
)
