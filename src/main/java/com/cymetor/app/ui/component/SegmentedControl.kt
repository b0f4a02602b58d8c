package com.cymetor.app.ui.component

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.style.ButtonStyle

/**
 *
 * Display a control with some text options, of which at most one is selected.
 *
 * This composable function receives a list of [ButtonState]s, a [ButtonStyle] for
 * the selected button, a [ButtonStyle] for the non-selected buttons, the selected button index (or
 * null to indicate not selected), and a [Modifier]. The selected button index indicates the
 * position the selected element in the [buttons] list.
 *
 * If no button is selected in the list, the [selectedIndex] parameter could be set as null to
 * indicate the corresponding [selectedButtonStyle] will not be applied in the control. An index
 * outside the [buttons] list is treated the same way.
 *
 * Optional parameters include [enabled], which defaults to true, and [separator] to customize the
 * separation between two consecutive unselected buttons.
 *
 * If [separator] is null, the control content will have no spaces between buttons. When it is
 * set, it is shown between two consecutive unselected buttons, while next to the selected button
 * a spacer of [Size.SimpleSegmentedControl.EDGE_SPACING] * 2 +
 * [Size.SimpleSegmentedControl.BORDER_WIDTH] is used instead.
 *
 * @param buttons List of [ButtonState]s to display.
 * @param unselectedButtonStyle Style for the unselected button.
 * @param selectedButtonStyle Style for the selected button.
 * @param selectedIndex Selected button index (or null for no selected position).
 * @param modifier Modifier for the control.
 * @param enabled Whether the control is enabled.
 * @param separator Optional separator between buttons.
 *
 */
@Composable
fun SegmentedControl(
    buttons: List<ButtonState>,
    unselectedButtonStyle: ButtonStyle,
    selectedButtonStyle: ButtonStyle,
    selectedIndex: Int? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    separator: @Composable (() -> Unit)? = null,
) {
    // An empty list fails here with IllegalArgumentException. An empty index range reports last as
    // -1 rather than throwing, so nothing below would reject it.
    require(buttons.isNotEmpty()) {
        "Buttons list must include at least one entry."
    }

    // Get the index indicating the last button (before iteration to calculate this value for each
    // button in each row's loop.)
    val lastButtonIndex = buttons.indices.last

    // Variable to indicate the index of the control selected button. The default value -1 denotes
    // none button is selected. This value used to make decisions regarding when or not to display
    // the separators between unselected buttons.
    val indexSelected = selectedIndex?.takeIf { it in buttons.indices } ?: -1

    // Variables to keep track if the button at the current or the next index is the selected one.
    // These values are used to decide if show or no a separator between unselected buttons at the
    // sides of the selected one.
    var wasButtonAtPreviousIndexSelected = false
    // Both flags are reassigned on every loop pass before use and carry nothing from one button to
    // the next.
    var isButtonAtIndexSelected = false

    // The caller's modifier wraps the whole row, so borders and padding passed in surround all
    // buttons rather than each one.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With three buttons and index 1 selected, button 0 gets a spacer because the next one
            // is selected, button 1 gets a spacer because it is selected, and button 2 gets
            // nothing because it is last. With none selected, separators follow buttons 0 and 1.
            for (buttonIndex in buttons.indices) {
                // Button state at the current index.
                val state = buttons[buttonIndex]

                // Evaluate if the current style should apply the selected version of the button or
                // an unselected one. This check is done precomputing the index where the selected
                // button is location in the control (or -1 if none button is selected in it).
                isButtonAtIndexSelected = indexSelected == buttonIndex
                // Whether the button following the current one is the selected one, so no
                // separator is shown between them.
                wasButtonAtPreviousIndexSelected = indexSelected == buttonIndex + 1

                // Kept as its own value because it is a key of the remembered click lambda, which
                // is rebuilt whenever the selection, enabled flag or state changes.
                val buttonIsSelected = if (isButtonAtIndexSelected) true else false

                // The control will use the conditional logic to check if to show the selected or the
                // unselected version of the button.
                val style =
                    if (buttonIsSelected) {
                        selectedButtonStyle
                    } else {
                        unselectedButtonStyle
                    }

                // A separator follows the button unless it is the last one, or it or the next
                // button is the selected one.
                val showButtonSeparator =
                    lastButtonIndex > buttonIndex &&
                        !isButtonAtIndexSelected &&
                        !wasButtonAtPreviousIndexSelected

                // Apply the style (with the modifier that includes background color and corner
                // radius), then show the button content considering the text, the style for text,
                // and the state with the onClick passed by parameters in the control declaration.
                Text(
                    modifier = style.modifier
                        .clip(
                            shape =
                                RoundedCornerShape(
                                    Size.SimpleSegmentedControl.CORNER_RADIUS,
                                ),
                        )
                        .clickable(
                            onClick =
                                remember(enabled, buttonIsSelected, state) {
                                    {
                                        // The clickable modifier itself stays enabled, so a press
                                        // on the selected button or on a disabled control is still
                                        // consumed, but onClick is skipped.
                                        if (enabled && !buttonIsSelected) {
                                            state.onClick.invoke()
                                        }
                                    }
                                },
                        )
                        .padding(
                            horizontal = 6.dp,
                            vertical = 8.dp,
                        )
                        // Every button takes an equal share of the row width.
                        .weight(
                            1f,
                        )
                        .fillMaxHeight(),
                    text = state.text.asString(),
                    style = style.textStyle,
                    textAlign = TextAlign.Center,
                )

                // Show the separator if the button was not selected and don't has a consecutive
                // selected button, otherwise (when a separator is given) show a spacer equivalent
                // to the edge spacing on both sides plus the border width.
                if (separator != null && showButtonSeparator) {
                    // The separator lambda decides its own width and height inside the row. Only
                    // its placement is decided here.
                    separator.invoke()
                } else if (separator != null && buttonIndex < lastButtonIndex) {
                    // Reserves a gap where a separator is suppressed next to the selected button,
                    // so button spacing stays the same whichever index is selected. It only
                    // matches the separator's width when the separator is built from the same
                    // sizes.
                    Spacer(
                        modifier =
                            Modifier.width(
                                Size.SimpleSegmentedControl.EDGE_SPACING * 2 + Size.SimpleSegmentedControl.BORDER_WIDTH,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Rendered with night mode off. The dark preview differs only in colours and selection.
 */
@Preview(
    name = "Control Light Mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Composable
private fun SegmentedControl_LightPreview() {
    val separatorColor = Color.Black.copy(alpha = 0.15f)
    val shape = RoundedCornerShape(5.dp)
    val edgeSpacing = 5.dp
    val borderWidth = 1.dp

    // Shared by both styles so selected and unselected buttons are laid out with the same
    // modifiers. Only the background set later differs.
    val commonButtonsModifier =
        Modifier
            .fillMaxWidth()
            .border(
                width = 0.dp,
                color = Color.Transparent,
                shape = shape,
            )

    // Outer padding is three times the edge spacing, 3 * 5dp = 15dp on every side.
    Box(modifier = Modifier.fillMaxWidth().padding(PaddingValues(3 * edgeSpacing))) {
        // The intrinsic minimum height bounds the row to its tallest text, so each button's
        // fillMaxHeight and the separator's fillMaxHeight(0.65f) resolve against that height
        // instead of all the space on offer.
        val segmentedControlModifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .border(
                    width = borderWidth,
                    color = separatorColor,
                    shape = shape,
                )
                .padding(PaddingValues(edgeSpacing))

        // Each onClick is remembered, so the same lambda instance survives recomposition and the
        // control's remembered click handler is not rebuilt for it.
        val buttonsSegmentedControl =
            listOf(
                ButtonState(
                    text = R.string.devicesSegmentHour,
                    onClick = remember { { println("Clicked 'Option 1'") } },
                ),
                ButtonState(
                    text = R.string.devicesSegmentDay,
                    onClick = remember { { println("Clicked 'Option 2'") } },
                ),
                ButtonState(
                    text = R.string.devicesSegmentWeek,
                    onClick = remember { { println("Clicked 'Option 3'") } },
                ),
            )

        // Index 1 is the middle of three buttons, so no divider appears on either side of it and
        // both gaps use the spacer. enabled = false makes every click a no-op.
        SegmentedControl(
            buttons = buttonsSegmentedControl,
            unselectedButtonStyle =
                ButtonStyle(
                    modifier =
                        commonButtonsModifier.background(
                            color = Color.Transparent,
                            shape = shape,
                        ),
                    textStyle = TextStyle(color = Color.Black),
                ),
            selectedButtonStyle =
                ButtonStyle(
                    modifier =
                        commonButtonsModifier.background(
                            color = Color(0xFF15B2FF),
                            shape = shape,
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.White,
                        ),
                ),
            selectedIndex = 1,
            modifier = segmentedControlModifier,
            enabled = false,
            separator = {
                Box(
                    modifier =
                        Modifier.width(
                            edgeSpacing * 2 + borderWidth,
                        ).fillMaxHeight(0.65f),
                ) {
                    // A 1dp line centred in a box of 5dp * 2 + 1dp = 11dp, the same width the
                    // control uses for its spacer when the size constants agree.
                    Divider(
                        modifier =
                            Modifier
                                .align(Alignment.Center)
                                .width(borderWidth)
                                .fillMaxHeight(),
                        color = separatorColor,
                    )
                }
            },
        )
    }
}

/**
 * Rendered with night mode on, using a dark unselected background and white text.
 */
@Preview(
    name = "Control Dark Mode",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun SegmentedControl_DarkPreview() {
    val separatorColor = Color.White.copy(alpha = 0.1f)
    val shape = RoundedCornerShape(5.dp)
    val edgeSpacing = 5.dp
    val borderWidth = 1.dp

    val commonButtonsModifier =
        Modifier
            .fillMaxWidth()
            .border(
                width = 0.dp,
                color = Color.Transparent,
                shape = shape,
            )

    Box(modifier = Modifier.fillMaxWidth().padding(PaddingValues(3 * edgeSpacing))) {
        // Same layout as the light preview. Only the colours and the selected index change.
        val segmentedControlModifier =
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .border(
                    width = borderWidth,
                    color = separatorColor,
                    shape = shape,
                )
                .padding(PaddingValues(edgeSpacing))

        // Same three options as the light preview, with lambdas remembered across recompositions.
        val buttonsSegmentedControl =
            listOf(
                ButtonState(
                    text = R.string.devicesSegmentHour,
                    onClick = remember { { println("Clicked 'Option 1'") } },
                ),
                ButtonState(
                    text = R.string.devicesSegmentDay,
                    onClick = remember { { println("Clicked 'Option 2'") } },
                ),
                ButtonState(
                    text = R.string.devicesSegmentWeek,
                    onClick = remember { { println("Clicked 'Option 3'") } },
                ),
            )

        // Index 0 is selected, so a spacer follows the first button and a divider sits only
        // between the second and third.
        SegmentedControl(
            buttons = buttonsSegmentedControl,
            unselectedButtonStyle =
                ButtonStyle(
                    modifier =
                        commonButtonsModifier.background(
                            color = Color(0xFF202020),
                            shape = shape,
                        ),
                    textStyle = TextStyle(color = Color.White),
                ),
            selectedButtonStyle =
                ButtonStyle(
                    modifier =
                        commonButtonsModifier.background(
                            color = Color(0xFF15B2FF),
                            shape = shape,
                        ),
                    textStyle =
                        TextStyle(
                            color = Color.White,
                        ),
                ),
            selectedIndex = 0,
            modifier = segmentedControlModifier,
            enabled = false,
            separator = {
                Box(
                    modifier =
                        Modifier.width(
                            edgeSpacing * 2 + borderWidth,
                        ).fillMaxHeight(0.65f),
                ) {
                    // Same 11dp box with a centred 1dp line as the light preview. It spans 65% of
                    // the row height.
                    Divider(
                        modifier =
                            Modifier
                                .align(Alignment.Center)
                                .width(borderWidth)
                                .fillMaxHeight(),
                        color = separatorColor,
                    )
                }
            },
        )
    }
}
