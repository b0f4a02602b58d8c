package com.cymetor.shared.ui.screen.sleep

import com.cymetor.lib.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val logger = Logger("SleepDetailsViewModel")
/**
 * Sixty seconds as a kotlin.time Duration.
 */
private val syncEverySeconds = 60.toDuration(DurationUnit.SECONDS)
