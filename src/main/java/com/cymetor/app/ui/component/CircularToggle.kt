package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared circular toggle wrapper.
 *
 * It reuses the circular button shape, size, border, touch behavior, and layout, while
 * applying explicit fill and border colors based on checked state.
 */
@Composable
fun CircularToggle(
    checked: Boolean,
    checkedBackground: Color,
    content: @Composable BoxScope.() -> Unit,
    onClick: (() -> Unit)? = null,
    size: Dp = 48.dp,
    uncheckedBackground: Color = Color.Transparent,
    uncheckedBorderColor: Color = Color.Black.copy(alpha = 0.35f),
    checkedBorderColor: Color = Color.Black.copy(alpha = 0.35f),
    borderWidth: Dp = 1.dp,
) {
    // Checked state changes only the colors; size and border width stay fixed, so the circle does
    // not move when toggled.
    val background = if (checked) checkedBackground else uncheckedBackground
    val borderColor = if (checked) checkedBorderColor else uncheckedBorderColor

    // A fresh Modifier is passed because this wrapper takes none from its callers.
    CircularButton(
        modifier = Modifier,
        size = size,
        background = background,
        borderColor = borderColor,
        borderWidth = borderWidth,

        enabled = onClick != null,

        onClick = onClick,
        content = content,
    )
}
