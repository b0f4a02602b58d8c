/*
 * Renders a pill-shaped Material 3 button with a single text label. Its colors come from the
 * Material color scheme unless the caller overrides them, while its disabled background is picked
 * from the app's current theme.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.buttonText
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun SimpleRoundedButton(
    text: String,
    onClick:() -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    border: BorderStroke? = BorderStroke(0.dp, Color.Transparent),
    style: TextStyle = MaterialTheme.typography.buttonText,
    contentVerticalSpace: Dp = 0.dp,
    enabled: Boolean = true
) {
    // When disabled, the caller's contentColor is ignored and the label becomes onPrimary at 38%
    // alpha. This one value feeds both content color slots and the Text itself, so the label color
    // stays the same whichever slot Button applies.
    val contentColorOrDisabled = if (enabled) contentColor else MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.38f)
    // RoundedCornerShape(50) is a percentage, so each corner radius is half the shorter side,
    // which gives fully round ends.
    Button(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = contentColorOrDisabled,
            disabledContainerColor = when (LocalTheme.current) {
                // The disabled background follows LocalTheme rather than backgroundColor, so
                // callers cannot override it.
                Theme.DARK -> CymetorColors.STRONGHOLD
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
            },
            disabledContentColor = contentColorOrDisabled,
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = Size.SimpleRoundedButton.ELEVATION
        ),
        border = border
    ) {
        // Horizontal padding is fixed at Size.DOUBLE_SPACING, and only the vertical padding is
        // adjustable, through contentVerticalSpace (default 0.dp).
        Text(
            modifier = Modifier.padding(
                horizontal = Size.DOUBLE_SPACING,
                vertical = contentVerticalSpace
            ),
            text = text,
            color = contentColorOrDisabled,
            style = style,
        )
    }
}

@Composable
@Preview
private fun SimpleRoundedButtonPreview() {
    SimpleRoundedButton(text = "Click Me", onClick = {})
}
