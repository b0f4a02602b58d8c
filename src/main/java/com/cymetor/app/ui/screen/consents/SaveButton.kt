/*
 * Wraps SimpleRoundedButton in the consents styling: fixed background and content colours, a
 * centred semi-bold label sized from Size.ConsentsScreen, and the given modifier widened to full
 * width.
 */
package com.cymetor.app.ui.screen.consents

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * Full-width button at the bottom of the consents page, in the same style as the button of
 * ConsentsConstraintContent.
 */
@Composable
internal fun SaveButton(
    @StringRes saveBtnTitleResId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The string resource is resolved here through asString, so callers pass only an id.
    // fillMaxWidth is chained after the caller's modifier, so a width the caller set earlier in
    // the chain takes precedence.
    SimpleRoundedButton(
        text = saveBtnTitleResId.asString(),
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = CymetorColors.SUNLIGHT,
        contentColor = CymetorColors.SHARK,
        style = TextStyle(
            fontSize = Size.ConsentsScreen.BUTTON_FONT_SIZE,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            lineHeight = Size.ConsentsScreen.BUTTON_LINE_HEIGHT
        ),
        contentVerticalSpace = Size.SPACING,
    )
}
