package com.cymetor.shared.util.hyperLink

/**
 * Where a link's label sits in the alt text; endIndex is exclusive.
 */
data class HyperLinkPlacement(
    val hyperLink: HyperLink,
    val startIndex: Int,
    val endIndex: Int
)
