/*
 * Serializable advice card pairing text with one image URL per theme.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCard(
    val title: String,
    val description: String,
    val lightThemeImageUrl: String,
    val darkThemeImageUrl: String
)
