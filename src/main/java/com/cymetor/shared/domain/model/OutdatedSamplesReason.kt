package com.cymetor.shared.domain.model

/**
 * Enum defining the reason for having outdated samples.
 */
enum class OutdatedSamplesReason {
    NO_ACTIVE_HUB,
    HAS_ACTIVE_HUB,
    NO_HUB_DEVICE,
}
