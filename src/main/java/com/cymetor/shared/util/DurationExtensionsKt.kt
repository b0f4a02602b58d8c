package com.cymetor.shared.util

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

// Durations from one hour up to one day map linearly from 0.9 down to 0.1; shorter ones give null.
internal fun Duration.toSaturation(): Float? =
    takeIf { it >= 1.hours }?.let {
        // One day or more is clamped to the lower bound of 0.1.
        if (it >= 1.days) {
            0.1f
        } else {
            // Example: 12 h gives 0.9 - 0.8 * (660 / 1380), about 0.52.
            val startSaturationInMins = 1.hours.inWholeMinutes
            (
                0.9f - (0.9f - 0.1f) *
                    ((it.inWholeMinutes - startSaturationInMins).toFloat() / (1.days.inWholeMinutes - startSaturationInMins).toFloat())
                )
        }
    }
