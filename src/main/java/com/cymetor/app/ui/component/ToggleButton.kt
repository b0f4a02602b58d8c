/*
 * Draws a stateless checkbox-style toggle: a Material icon toggle button whose icon drawable and
 * tint both come from the caller's checked flag. A preview shows the checked look.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.util.preview.noOpValueFunction

/**
 * Keeps no state of its own. The caller must feed the value from onCheckedChange back into
 * checked, or taps fire the callback but the icon never changes.
 */
@Composable
fun ToggleButton(
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    checkedIconColor: Color = CymetorColors.APP_SELECTED,
    uncheckedIconColor: Color = CymetorColors.SILVER
) {
    IconToggleButton(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange
    ) {
        // The image has a null content description, so screen readers get no label from the icon
        // itself, only from the toggle button around it.
        Icon(
            painter = painterResource(
                if (checked) {
                    R.drawable.ic_checked
                } else {
                    R.drawable.ic_outline_unchecked
                }
            ),
            contentDescription = null,
            tint = if (checked) {
                checkedIconColor
            } else {
                uncheckedIconColor
            },
            modifier = Modifier.size(Size.DOUBLE_SPACING)
        )
    }
}

@Preview(showBackground = false)
@Composable
private fun ToggleButtonPreview() {
    ToggleButton(
        checked = true,
        onCheckedChange = noOpValueFunction()
    )
}
