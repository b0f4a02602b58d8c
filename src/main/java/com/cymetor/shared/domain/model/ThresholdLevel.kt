/*
 * Lists six threshold levels, including UNKNOWN, with no attached data.
 */
package com.cymetor.shared.domain.model

enum class ThresholdLevel() {
    HIGH,
    LOW,
    NORMAL,
    LOW_WARN,
    HIGH_WARN,
    UNKNOWN
}
