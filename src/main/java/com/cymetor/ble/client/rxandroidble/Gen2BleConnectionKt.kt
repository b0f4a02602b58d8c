/*
 * Holds the response timeout, in milliseconds, for Gen2 writeable control points.
 */
@file:JvmName("Gen2BleConnectionKt")

package com.cymetor.ble.client.rxandroidble

internal const val GEN2_CONTROL_POINT_TIMEOUT: Long = 700
