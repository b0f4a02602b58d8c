package com.cymetor.ble.client.controlpoint

import com.cymetor.lib.logging.Logger

// Byte positions in an ASRACP response.
internal const val OPCODE_IDX = 0
internal const val STATUS_IDX = 1
internal const val NUM_RECORDS_COUNT_IDX = 2
internal const val CURRENT_SENSOR_IDX = 4
internal const val CURRENT_DATASET_IDX = 5
internal const val EXPECTED_END_INDICATION_SIZE = 6
internal const val EXPECTED_OPCODE = 1
/**
 * Largest value of the one-byte record count, which wraps modulo U_BYTE_MAX_VALUE + 1.
 */
internal const val U_BYTE_MAX_VALUE = 0xFF

internal val gen1SampleHistoryControlPointLogger = Logger("Gen1SampleHistoryControlPoint")

/**
 * Top-level state, shared across all instances of the control point.
 */
internal var previousNumRecordsSent = 0
internal var totalNumRecordSent = 0
internal var isFirstResponse = false

/**
 * Called at the start of each request and after each end indication.
 */
internal fun clearRecordsSentState() {
    previousNumRecordsSent = 0
    totalNumRecordSent = 0
    isFirstResponse = true
}
