@file:JvmName("Gen2SampleHistoryControlPointKt")

package com.cymetor.ble.client.controlpoint

import com.cymetor.lib.logging.Logger

private const val COMMUNICATION_TIMEOUT = 700L
/**
 * Logger shared by the Gen2 sample history control point code; internal keeps it within this
 * module.
 */
internal val gen2SampleHistoryControlPointLogger = Logger("Gen2SampleHistoryControlPoint")
