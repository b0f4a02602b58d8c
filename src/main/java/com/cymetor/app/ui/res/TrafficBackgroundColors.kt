/*
 * Immutable background colors for the good, fair and poor levels.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class TrafficBackgroundColors(
  val good: Color,
  val fair: Color,
  val poor: Color,
)
