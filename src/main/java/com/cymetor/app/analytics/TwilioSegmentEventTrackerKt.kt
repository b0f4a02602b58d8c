@file:JvmName("TwilioSegmentEventTrackerKt")

package com.cymetor.app.analytics

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant

/**
 * Top-level state shared by every tracker instance in the process.
 */
internal var sessionStartTime: Instant? = null

// Sessions shorter than this are not tracked.
internal val minimalSessionDuration: Duration = 10.toDuration(DurationUnit.SECONDS)
