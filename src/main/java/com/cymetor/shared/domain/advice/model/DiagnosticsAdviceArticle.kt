/*
 * Serializable article link: display text, target URL, and one image URL per theme.
 */
package com.cymetor.shared.domain.advice.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceArticle(
    val text: String,
    val url: String,
    val darkThemeImageUrl: String,
    val lightThemeImageUrl: String
)
