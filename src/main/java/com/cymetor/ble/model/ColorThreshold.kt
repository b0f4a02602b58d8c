/*
 * Pairs a yellow level and a red level as plain integers.
 */
package com.cymetor.ble.model

data class ColorThreshold(val yellowLevel: Int, val redLevel: Int)
