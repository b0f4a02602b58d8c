/*
 * Holds a yellow level and a red level as plain integers.
 */
package com.cymetor.shared.domain.model

data class ColorThreshold(val yellowLevel: Int, val redLevel: Int)
