/*
 * Bundles a base instant with separate hour, minutes and seconds values.
 */
package com.cymetor.ble

import kotlinx.datetime.Instant

data class TimeInfo(val base: Instant, val hour: Int, val minutes: Int, val seconds: Int)
