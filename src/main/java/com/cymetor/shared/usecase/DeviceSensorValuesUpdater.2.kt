package com.cymetor.shared.usecase

import co.touchlab.stately.concurrency.AtomicBoolean
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val TIME_BEFORE_NEXT_DOWNLOAD = 5.toDuration(DurationUnit.SECONDS)
/**
 * One flag shared by the whole process, not one per instance.
 */
private val isSyncRunning = AtomicBoolean(false)
