/*
 * Declared in the order GREEN, YELLOW, RED, which fixes their ordinal values 0, 1 and 2.
 */
package com.cymetor.shared.domain.model

enum class NightGlobalSummarySeverity {
    GREEN,
    YELLOW,
    RED,
}
