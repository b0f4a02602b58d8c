package com.cymetor.shared.util.hyperLink

/**
 * Detector result: the cleaned message, its alt text with labels in place of links, and the
 * placements.
 */
data class HyperLinkMetadata(
    val text: String,
    val altText: String,
    val hyperLinks: List<HyperLinkPlacement>
)
