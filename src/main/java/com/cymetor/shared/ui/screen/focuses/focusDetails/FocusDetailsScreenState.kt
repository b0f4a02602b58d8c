package com.cymetor.shared.ui.screen.focuses.focusDetails

import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SimpleTime
import kotlinx.datetime.LocalDateTime

/**
 * Sealed, so a when over the screen state must handle all four cases; only PresentingFocusScreen
 * carries data, and its sync time, saturation and radon delay may be null.
 */
sealed interface FocusDetailsScreenState {

    /* Loading screen */
    object Loading : FocusDetailsScreenState

    /* Will be displayed in case of errors while retrieving values */
    data class GettingValuesErrorScreen(
        val throwable: Throwable
    ) : FocusDetailsScreenState

    /* Will be displayed in case of a network error */
    object NetworkErrorScreen : FocusDetailsScreenState

    /* Main screen to show once all data has been gathered for the focus details screen */
    data class PresentingFocusScreen(
        val focus: Focus,
        val sensors: List<FocusSensorState>,
        val timeSinceSync: LocalDateTime?,
        val saturation: Float?,
        val durationToFirstRadonSample: SimpleTime?
    ) : FocusDetailsScreenState
}
