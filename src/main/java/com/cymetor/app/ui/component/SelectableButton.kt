/*
 * Draws a full-width, pill-shaped toggle row: a tinted leading icon and a label on the left, and a
 * checkbox icon on the right. All four colours are chosen from the selected flag, the enabled flag
 * and the app theme read from LocalTheme. Each colour is picked by a when that tests selected
 * before enabled, so a selected button looks the same whether or not it is enabled. The caller
 * owns the selection state: the composable only reports taps through onClick and never changes
 * selected itself. Three previews render the unselected, selected and disabled states in light
 * mode, dark mode and at 200% font scale.
 */
package com.cymetor.app.ui.component

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.buttonText
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.theme.LocalTheme

@Composable
fun SelectableButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int
) {

    // The app theme, not the system setting, picks between light and dark colours in the nested
    // whens below.
    val theme = LocalTheme.current

    // Selected wins over enabled: selected = true with enabled = false still gives SUNLIGHT. Only
    // the unselected, disabled case depends on the theme; the enabled case follows the Material
    // colour scheme.
    val backgroundColor: Color =
        when {
            selected -> CymetorColors.SUNLIGHT
            enabled -> MaterialTheme.colorScheme.surface
            else -> when (theme) {
                Theme.LIGHT -> CymetorColors.SEASHELL
                Theme.DARK -> CymetorColors.STRONGHOLD
            }
        }

    // Tints both the leading icon and the label, so the two always change colour together.
    val contentColor: Color =
        when {
            selected -> CymetorColors.SHARK
            enabled -> MaterialTheme.colorScheme.onSecondary
            else -> when (theme) {
                Theme.LIGHT -> CymetorColors.OSLO_GREY
                Theme.DARK -> CymetorColors.CONGRUENCE
            }
        }

    // A selected button still draws the 1 dp border, only transparent, so its outline is the same
    // in every state.
    val borderColor: Color =
        when {
            selected -> Color.Transparent
            enabled -> when (theme) {
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
                Theme.DARK -> CymetorColors.CONGRUENCE
            }
            else -> when (theme) {
                Theme.LIGHT -> CymetorColors.GAINSBORO
                Theme.DARK -> CymetorColors.GREY_NEVADA
            }
        }

    // Tints only the trailing checkbox, so its colour can differ from the label's.
    val checkColor: Color =
        when {
            selected -> CymetorColors.SHARK
            enabled -> when (theme) {
                Theme.LIGHT -> CymetorColors.CONGRUENCE
                Theme.DARK -> CymetorColors.SILVER
            }
            else -> when (theme) {
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
                Theme.DARK -> CymetorColors.OSLO_GREY
            }
        }

    // Order matters here. The border is drawn before clip, and clip keeps the background and the
    // click ripple inside the rounded shape. Padding comes after clickable, so the padded area is
    // tappable too. RoundedCornerShape(50) means 50 percent corners, which give round ends at any
    // height.
    val modifier = Modifier
        .fillMaxWidth()
        .border(1.dp, borderColor, RoundedCornerShape(50))
        .clip(RoundedCornerShape(50))
        .background(backgroundColor)
        .clickable(enabled = enabled, onClick = { onClick() })
        .padding(horizontal = 20.dp, vertical = 15.dp)

    // SpaceBetween pushes the icon-and-label group to the start and the checkbox to the far end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is marked decorative with a null description, since the Text beside it
            // carries the label. The tint replaces the drawable's own colours.
            Image(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                modifier = Modifier.height(Size.SELECTABLE_BUTTON_ICON_HEIGHT),
                colorFilter = ColorFilter.tint(contentColor)
            )
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 10.dp),
                color = contentColor,
                style = MaterialTheme.typography.buttonText
            )
        }
        // The checkbox drawable follows selected, independent of the iconRes passed in for the
        // leading icon.
        Image(
            imageVector = ImageVector.vectorResource(
                if (selected) R.drawable.ic_check_box_checked else R.drawable.ic_check_box_empty
            ),
            contentDescription = null,
            modifier = Modifier.height(Size.SELECTABLE_BUTTON_ICON_HEIGHT),
            colorFilter = ColorFilter.tint(checkColor)
        )
    }
}

@Composable
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Selectable Button", group = "Normal")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Selectable Button", group = "Normal")
@Preview(showBackground = true, fontScale = 2f, name = "Selectable Button", group = "Font 200%")
private fun SelectableButtonPreview() {
    CymetorTheme {
        // Uses the default enabled = true, so this preview shows the enabled, unselected colours.
        SelectableButton(
            text = "Selectable button",
            selected = false,
            onClick = {},
            iconRes = R.drawable.ic_check_box_empty
        )
    }
}

@Composable
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Selectable Button, selected", group = "Normal")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Selectable Button, selected", group = "Normal")
@Preview(showBackground = true, fontScale = 2f, name = "Selectable Button, selected", group = "Font 200%")
private fun SelectableButtonSelectedPreview() {
    CymetorTheme {
        // The leading icon stays the empty-box drawable, but the trailing checkbox shows as
        // checked because selected is true.
        SelectableButton(
            text = "Selectable button",
            selected = true,
            onClick = {},
            iconRes = R.drawable.ic_check_box_empty
        )
    }
}

@Composable
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, name = "Selectable Button, disabled", group = "Normal")
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, name = "Selectable Button, disabled", group = "Normal")
@Preview(showBackground = true, fontScale = 2f, name = "Selectable Button, disabled", group = "Font 200%")
private fun SelectableButtonDisabledPreview() {
    CymetorTheme {
        // With enabled = false, clickable ignores taps and the theme-specific disabled colours are
        // used.
        SelectableButton(
            text = "Selectable button",
            selected = false,
            onClick = {},
            enabled = false,
            iconRes = R.drawable.ic_check_box_empty
        )
    }
}
