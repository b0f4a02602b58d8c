package com.cymetor.shared.ui.screen.focuses.focusSelection

import com.cymetor.shared.domain.model.DeviceFocus
import com.cymetor.shared.domain.model.Focus

/**
 * Selections are Sets, so each focus appears at most once and no order is kept; focusesToShow is a
 * List, so its order is kept.
 */
sealed interface FocusSelectionScreenState {
    /* Loading screen shown while the screen loads in */
    object LoadingScreen: FocusSelectionScreenState

    /* Main selection screen */
    data class SelectionScreen(
        val focusesToShow: List<DeviceFocus>,
        /**
         * We keep track of what focuses were selected in the first place
         */
        val previouslySelectedFocuses: Set<Focus>,
        /**
         * We always keep  track of what is selected in the current state of the screen
         */
        val selectedFocus: Set<Focus>,
        val focusSelectionChanged: Boolean
    ): FocusSelectionScreenState

    /* Used to signal the user that the updates were successfully made to the focus list */
    object UpdatedFocusList: FocusSelectionScreenState
}
