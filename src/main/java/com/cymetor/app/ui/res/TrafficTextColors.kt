/*
 * Text colors for the good, fair and poor levels, in plain and on-background variants, plus
 * unavailable.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class TrafficTextColors(
  val good: Color,
  val fair: Color,
  val poor: Color,
  val goodOnBackground: Color,
  val fairOnBackground: Color,
  val poorOnBackground: Color,
  val unavailable: Color,
)
