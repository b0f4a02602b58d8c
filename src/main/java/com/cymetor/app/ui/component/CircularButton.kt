/*
 * Renders a circular, clipped, filled and bordered box that centers caller content and reacts to
 * taps only when enabled is true and onClick is given; CircularToggle builds on it by picking
 * colors from its checked state.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared circular icon button.
 *
 * Provides a consistent background, border, touch behavior, and a dimmed alpha while
 * the button is not enabled.
 */
@Composable
fun CircularButton(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    background: Color = Color.Transparent,
    borderColor: Color = Color.Black.copy(alpha = 0.35f),
    borderWidth: Dp = 1.dp,
    enabled: Boolean = false,
    alpha: Float = 1f,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // When not enabled, the alpha is clamped to a visible but dimmed range.
    val disabledAlpha = alpha.coerceIn(0.35f, 0.85f)

    // Enabled buttons use alpha unchanged, while disabled ones use the clamped value, so 1f
    // becomes 0.85f and 0.1f becomes 0.35f.
    val effectiveAlpha = if (enabled) {
        alpha
    } else {
        disabledAlpha
    }

    // Clip comes before background so the fill stays circular, and a zero border width also forces
    // the border color to transparent.
    val buttonModifier = modifier
        .alpha(effectiveAlpha)
        .size(size)
        .clip(CircleShape)
        .background(background)
        .border(
            width = borderWidth,
            color = if (borderWidth > 0.dp) borderColor else Color.Transparent,
            shape = CircleShape,
        )

    // Clicks are turned off when onClick is null, so no ripple shows and the lambda is never run.
    Box(
        modifier = buttonModifier.clickable(
            enabled = enabled && onClick != null,
            onClick = { onClick?.invoke() },
        ),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
