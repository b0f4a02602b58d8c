package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.deviceListAirglimps
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.style.ButtonStyle
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * SimpleSegmentedControl is a variant of the SegmentedControl with theme-based default colors.
 *
 * @param buttons a list of buttons in [ButtonState] format
 * @param selectedIndex index of the selected button
 * @param modifier the modifier to apply to this component
 * @param enabled controls the enabled state of the component
 * @param backgroundColor the color of the segmented control
 * @param selectedBackgroundColor the color of the selected item in the segmented control
 * @param unselectedBackgroundColor the color of the unselected item in the segmented control
 * @param unselectedTextColor the text color of the unselected item in the segmented control
 * @param selectedTextColor the text color of the selected item in the segmented control
 */
@Composable
fun SimpleSegmentedControl(
    buttons: List<ButtonState>,
    selectedIndex: Int? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = when (LocalTheme.current) {
        // Defaults read LocalTheme at the call site, so they switch with the theme unless a color
        // is passed in.
        Theme.LIGHT -> CymetorColors.SimpleSegmentedControl.FILL_COLOR
        Theme.DARK -> CymetorColors.SimpleSegmentedControl.FILL_COLOR_DARK
    },
    selectedBackgroundColor: Color = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.SimpleSegmentedControl.SELECTED_COLOR
        Theme.DARK -> CymetorColors.SimpleSegmentedControl.SELECTED_COLOR_DARK
    },
    unselectedBackgroundColor: Color = Color.Transparent,
    unselectedTextColor: Color = MaterialTheme.colorScheme.onSurface,
    selectedTextColor: Color = MaterialTheme.colorScheme.onPrimary
) {
    // Unlike the other colors, the separator color cannot be overridden by callers and always
    // follows LocalTheme.
    val borderColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.SimpleSegmentedControl.BORDER_COLOR
        Theme.DARK -> CymetorColors.SimpleSegmentedControl.BORDER_COLOR_DARK
    }
    // height(IntrinsicSize.Min) gives the row a finite height, so the separator's
    // fillMaxHeight(0.65f) resolves against the tallest button. The background comes before
    // padding, so the fill also covers the 5.dp inset around the buttons.
    SegmentedControl(
        buttons,
        unselectedButtonStyle = ButtonStyle(
            modifier = Modifier.filledRoundedBackground(unselectedBackgroundColor),
            textStyle = MaterialTheme.typography.deviceListAirglimps.copy(color = unselectedTextColor)
        ),
        selectedButtonStyle = ButtonStyle(
            modifier = Modifier.filledRoundedBackground(selectedBackgroundColor),
            textStyle = MaterialTheme.typography.deviceListAirglimps.copy(color = selectedTextColor)
        ),
        selectedIndex = selectedIndex,
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(backgroundColor, shape = RoundedCornerShape(10.dp))
            .padding(horizontal = 5.dp, vertical = 5.dp),
        enabled = enabled,
        separator = { DefaultSeparator(borderColor) },
    )
}

/**
 * Total width is twice EDGE_SPACING plus BORDER_WIDTH; for example, 4.dp spacing and a 1.dp border
 * give 9.dp. The line spans 65% of the row height, so it stops short of the rounded fills.
 */
@Composable
private fun DefaultSeparator(color: Color) {
    // The box keeps the edge spacing on both sides of the divider
    Box(
        modifier = Modifier
            .width(Size.SimpleSegmentedControl.EDGE_SPACING * 2 + Size.SimpleSegmentedControl.BORDER_WIDTH)
            .fillMaxHeight(0.65f),
    ) {
        // The divider takes the full height of its 65% box and is centred, leaving equal spacing
        // on either side.
        Divider(
            modifier = Modifier
                .align(Alignment.Center)
                .width(Size.SimpleSegmentedControl.BORDER_WIDTH)
                .fillMaxHeight(),
            color = color,
        )
    }
}

/**
 * Selected and unselected items share one corner shape, so the highlight outline lines up when the
 * selection moves.
 */
private fun Modifier.filledRoundedBackground(color: Color): Modifier {
    return this.background(color, defaultCornerShape())
}

private fun defaultCornerShape(): RoundedCornerShape {
    return RoundedCornerShape(Size.SimpleSegmentedControl.CORNER_RADIUS)
}

private @Composable
fun SimpleSegmentedControl_Preview() {
    Box(
        modifier = Modifier.padding(PaddingValues(15.dp))
    ) {
        SimpleSegmentedControl(
            buttons = listOf(
                ButtonState(R.string.devicesSegmentHour) { },
                ButtonState(R.string.devicesSegmentDay) { },
                ButtonState(R.string.devicesSegmentWeek) { },
                ButtonState(R.string.devicesSegmentMonth) { },
            ),
            selectedIndex = 1,
        )
    }
}
