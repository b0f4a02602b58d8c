/*
 * Outcome of a time-based sample upload: either the new sync pointer range on success, or the
 * thrown error on failure.
 */
package com.cymetor.shared.domain

import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

sealed interface TimeBasedSampleUploadResult {
  data class Success(val newTimeBasedSyncPointer: ClosedRange<Instant>) : TimeBasedSampleUploadResult
  data class Failure(val throwable: Throwable) : TimeBasedSampleUploadResult
}
