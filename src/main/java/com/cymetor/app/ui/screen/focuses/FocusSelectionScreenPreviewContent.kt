/*
 * Draws FocusSelectionScreen in an Android Studio preview from fixed sample data: a selection
 * state with six device focuses, a sleep-hours state built from two nulls, and placeholder
 * callbacks, so the screen renders with no live state.
 */
package com.cymetor.app.ui.screen.focuses

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceFocus
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepHoursState

@Preview(showBackground = true)
@Composable
internal fun FocusSelectionScreenPreviewContent() {
    val onSelectionConfirmed = noOpFunction()
    val onCreateNewConfirmed = noOpFunction()

    // Arguments are positional and must follow SelectionScreen's constructor order; SLEEP is the
    // only entry built with false, and ALLERGY and RADON form the mutable third set.
    val selectionScreen = FocusSelectionScreenState.SelectionScreen(
        listOf(
            DeviceFocus(Focus.PRODUCTIVITY, true),
            DeviceFocus(Focus.ASTHMA, true),
            DeviceFocus(Focus.ALLERGY, true),
            DeviceFocus(Focus.HEADACHES, true),
            DeviceFocus(Focus.RADON, true),
            DeviceFocus(Focus.SLEEP, false)
        ),
        emptySet(),
        mutableSetOf(Focus.ALLERGY, Focus.RADON),
        true
    )

    // Each typed lambda ignores its parameters; its parameter types must match the positional slot
    // in FocusSelectionScreen, or the call won't compile.
    FocusSelectionScreen(
        "Livingroom",
        selectionScreen,
        SleepHoursState(null, null),
        onSelectionConfirmed,
        onCreateNewConfirmed,
        { _: Focus, _: Boolean -> },
        true,
        { _: DeviceType -> },
        noOpFunction(),
        { _: Int, _: Int -> },
        { _: Int, _: Int, _: Boolean, _: Int, _: Int, _: Boolean -> },
        noOpFunction(),
    )
}
