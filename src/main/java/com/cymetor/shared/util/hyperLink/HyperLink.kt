package com.cymetor.shared.util.hyperLink

/**
 * One detected link: its text in the message, its https URL and its label.
 */
data class HyperLink(
    val link: String,
    val url: String,
    val label: String
)
