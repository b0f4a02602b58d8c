/*
 * Pairs a Compose modifier, empty by default, with a required text style.
 */
package com.cymetor.app.ui.style

import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

data class ButtonStyle(
    val modifier: Modifier = Modifier,
    val textStyle: TextStyle,
)
