/*
 * Returns epoch milliseconds after a seconds delay; for example, 60 adds 60,000 ms to now.
 */
package com.cymetor.shared.network.api

import kotlinx.datetime.Clock

internal fun calculateFutureEpochDate(
    expiresInSeconds: Long,
    clock: Clock = Clock.System
): Long = clock.now().toEpochMilliseconds() + expiresInSeconds * 1_000
