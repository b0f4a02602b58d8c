/*
 * Byte layout of a dataset-info response: the minimum length, the success status value and the
 * inclusive index ranges of its fields.
 */
package com.cymetor.ble.model

internal const val VALID_SIZE = 14
internal const val SUCCESS_CODE: Byte = 0

internal val availableRecordsCountRange = 12..13
internal val recordsCountRange = 10..11
internal val baseTimeRange = 2..5
