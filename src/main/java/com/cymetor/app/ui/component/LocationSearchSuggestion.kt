/*
 * Renders one location suggestion for a search list: an optional caller-supplied composable sits
 * above a clickable row that holds a tinted pin image and the suggestion text. The text color
 * follows the theme read from LocalTheme, and the click handler is attached without a ripple.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun LocationSearchSuggestion(
    text: String,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = {},
    onClick: () -> Unit = {},
) {
    // The when has no else branch, so adding another Theme value stops this from compiling until
    // that value is given a color.
    val textColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.OSLO_GREY
        Theme.DARK -> Color.White
    }

    Column {
        icon()
        // The caller's modifier and click handler apply to this row only, so the icon composed
        // above is not clickable.
        Row(
            modifier = modifier.noRippleClickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_pin),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = CymetorColors.SILVER),
            )
            ListItemSecondaryText(
                text = text,
                modifier = Modifier.padding(start = Size.SPACING),
                color = textColor,
            )
        }
    }
}

@CymetorPreview
@Composable
fun LocationSearchSuggestionPreview() {
    CymetorTheme {
    }
}
