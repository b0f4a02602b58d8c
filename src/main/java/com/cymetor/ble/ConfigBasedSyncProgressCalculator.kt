/*
 * Estimates how many history bytes a sync should transfer from a CBOR array of pointers. It then
 * turns the received byte count into a progress fraction between 0 and 1.
 */
package com.cymetor.ble

import co.nstant.`in`.cbor.model.Array as CborArray
import com.cymetor.ble.client.api.atom.asInt
import kotlin.math.min

internal object ConfigBasedSyncProgressCalculator {
  fun calculateExpectedByteCount(historyControl: CborArray?): Float {
    val historyItems = historyControl?.dataItems

    // Items 0, 1 and 2 are read as start, read pointer and end. A null array gives 0 for all
    // three, so the expected count is 0.
    val historyStart = historyItems?.get(0)?.asInt()?.toFloat() ?: 0f
    val historyReadPtr = historyItems?.get(1)?.asInt()?.toFloat() ?: 0f
    val historyEnd = historyItems?.get(2)?.asInt()?.toFloat() ?: 0f

    val expectedByteCount = when {
      // An end equal to the read pointer or to the start yields 0; otherwise the span is measured
      // from start, not from the read pointer.
      historyEnd == historyReadPtr -> 0f
      historyEnd == historyStart -> 0f
      historyEnd > historyStart -> historyEnd - historyStart
      // The end has wrapped, so the count is the start-to-buffer-end span plus the end. For
      // example, start 5,242,000 and end 1,000 give 880 + 1,000 = 1,880.
      historyEnd < historyStart -> (END_OF_BUFFER - historyStart) + historyEnd
      else -> 0f
    }

    return expectedByteCount
  }

  fun calculateProgress(receivedByteCount: Int, expectedByteCount: Float): Float {
    // A non-positive expected count reports full progress. Otherwise the ratio is capped at 1, so
    // 3,000 of 2,000 gives 1.
    return if (expectedByteCount > 0) min(receivedByteCount / expectedByteCount, 1f) else 1f
  }

  /**
   * Size of the history buffer, used when the end pointer has wrapped around past the start pointer.
   */
  private const val END_OF_BUFFER = 5_242_880
}
