/*
 * Ranks ratings by number so that worstRating can pick the highest.
 */
package com.cymetor.shared.domain.model

enum class IaqRating(val rating: Int) {
    UNKNOWN(0),
    GOOD(1),
    FAIR(2),
    POOR(3)
}

/**
 * Throws NoSuchElementException on an empty list; on a tie it returns the first match.
 */
fun List<IaqRating>.worstRating(): IaqRating = maxBy { it.rating }
