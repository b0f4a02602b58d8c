/*
 * Groups the text colors, marked @Immutable for Compose; traffic nests the good, fair and poor
 * colors.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class TextColors(
  val primary: Color,
  val secondary: Color,
  val action: Color,
  val tertiary: Color,
  val info: Color,
  val danger: Color,
  val traffic: TrafficTextColors,
)
