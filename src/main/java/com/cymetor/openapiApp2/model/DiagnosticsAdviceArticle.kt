/*
 * Holds one serializable advice entry: a link, its text, and separate image URLs for dark and
 * light themes.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
data class DiagnosticsAdviceArticle(
    @SerialName("url")
    val url: String,
    @SerialName("text")
    val text: String,
    @SerialName("darkThemeImageUrl")
    val darkThemeImageUrl: String,
    @SerialName("lightThemeImageUrl")
    val lightThemeImageUrl: String
)
