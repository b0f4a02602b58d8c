/*
 * The two sides, left or right, where an icon may sit.
 */
package com.cymetor.app.ui.util.compose

sealed interface IconHorizontalPosition {
    object Left : IconHorizontalPosition
    object Right : IconHorizontalPosition
}
