/*
 * Error message for strings in neither version format, plus the two format patterns.
 */
@file:JvmName("VersionComparatorKt")

package com.cymetor.ble

internal const val ILLEGAL_ARGUMENTS_MESSAGE =
    "The arguments must be formatted as either \"yyyy-MM-dd\" or \"major.minor.patch\"."
private const val DATE_FORMAT = "yyyy-MM-dd"
private const val SEMANTIC_FORMAT = "major.minor.patch"
