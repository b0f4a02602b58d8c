/*
 * Pairs hours and minutes as a time; no range checks apply.
 */
package com.cymetor.shared.domain.model

data class SimpleTime(
    val hours: Int,
    val minutes: Int,
)
