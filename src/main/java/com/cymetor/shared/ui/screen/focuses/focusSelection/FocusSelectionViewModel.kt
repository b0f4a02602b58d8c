/*
 * Runs a screen where the user picks which focuses apply to one device, and passes sleep-schedule
 * actions on to a SleepHoursStateHolder. onStart loads the focuses available for the device type
 * and the device's active focuses, moving screenState from LoadingScreen to SelectionScreen, or to
 * UpdatedFocusList when the available list is null. setFocusSelection edits the selected set
 * inside SelectionScreen, and setFocuses stores it, tracks analytics from its difference with the
 * loaded set, and ends in UpdatedFocusList. Sleep hours are fetched only when SLEEP can be
 * selected.
 */
package com.cymetor.shared.ui.screen.focuses.focusSelection

import com.cymetor.analytics.DisableSleepFocusEvent
import com.cymetor.analytics.EnableSleepFocusEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FocusesSelectedEvent
import com.cymetor.analytics.FocusesUnselectedEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState.LoadingScreen
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState.SelectionScreen
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState.UpdatedFocusList
import com.cymetor.shared.usecase.GetAvailableFocusesForDeviceUseCase
import com.cymetor.shared.usecase.GetFocusesUseCase
import com.cymetor.shared.usecase.SleepHoursStateHolder
import com.cymetor.shared.usecase.SleepHoursStateOperations
import com.cymetor.shared.usecase.StoreFocusesUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FocusSelectionViewModel internal constructor(
    private val deviceId: DeviceId, private val deviceType: DeviceType, val deviceName: String
) : StatefulViewModel(), SleepHoursStateOperations,
    KoinComponent {
    private val logger = Logger("FocusViewModel")

    /**
     * Koin's inject() resolves these lazily, on first use, not when the view model is built.
     */
    private val storeFocusesUseCase: StoreFocusesUseCase by inject()
    private val getFocusesUseCase: GetFocusesUseCase by inject()
    private val eventTracker: EventTracker by inject()
    private val getDeviceAvailableFocusesUseCase: GetAvailableFocusesForDeviceUseCase by inject()

    /**
     * Built during initialization from the inherited binder and viewModelScope, plus the device
     * this screen edits.
     */
    private val sleepHoursStateHolder = SleepHoursStateHolder(
        binder = binder,
        coroutineScope = viewModelScope,
        deviceId = deviceId,
        deviceName = deviceName
    )

    /**
     * Reads the holder's state on every access rather than keeping a copy here.
     */
    val sleepHoursState: SleepHoursState
        get() = sleepHoursStateHolder.state

    var screenState: FocusSelectionScreenState by state(initialValue = LoadingScreen)
        private set

    override fun requestSetSleepSchedule(beginHour: Int, endHour: Int) {
        sleepHoursStateHolder.requestSetSleepSchedule(beginHour, endHour)
    }


    override fun setSleepSchedule(
        oldBeginHour: Int,
        oldEndHour: Int,
        oldIsNotificationEnabled: Boolean,
        newBeginHour: Int,
        newEndHour: Int,
        newIsNotificationEnabled: Boolean,
    ) {
        sleepHoursStateHolder.setSleepSchedule(
            oldBeginHour = oldBeginHour,
            oldEndHour = oldEndHour,
            oldIsNotificationEnabled = oldIsNotificationEnabled,
            newBeginHour = newBeginHour,
            newEndHour = newEndHour,
            newIsNotificationEnabled = newIsNotificationEnabled
        )
    }

    override fun dismissSetSleepSchedule() {
        sleepHoursStateHolder.dismissSetSleepSchedule()
    }

    override fun onResume() {
        sleepHoursStateHolder.onResume()
    }

    /**
     * Same effect as onResume.
     */
    fun resume() = onResume()

    fun onStart() {
        // Skipping the reload while in SelectionScreen keeps unsaved edits when the screen starts
        // again. From LoadingScreen or UpdatedFocusList it loads again.
        if (screenState !is SelectionScreen) getFocuses()
    }

    /**
     * Does nothing outside SelectionScreen. The state is captured before launching, so the stored
     * set and the tracked difference come from the selection at call time.
     */
    fun setFocuses() {
        (screenState as? SelectionScreen)?.let { currentState ->
            viewModelScope.launch {
                logger.info(
                    LogMessage(
                        "Storing focuses.",
                        mapOf(
                            "serial_number" to deviceId,
                            "focus_set" to currentState.selectedFocus
                        )
                    )
                )
                storeFocusesUseCase.run(deviceId, currentState.selectedFocus)
                trackChangedFocuses(currentState)
                // Set only after storing and tracking finish; if run throws, the coroutine stops
                // and the screen stays in SelectionScreen.
                screenState = UpdatedFocusList
            }
        }
    }

    fun setFocusSelection(focus: Focus, isSelected: Boolean) {
        // The local val allows smart casts, which the delegated screenState property can't get.
        when (val screen = screenState) {
            is SelectionScreen -> {
                // Works on a new set, so the previous state's selection is left as it was.
                val newSelection = screen.selectedFocus.toMutableSet()
                if (isSelected) newSelection.add(focus) else newSelection.remove(focus)
                // focusSelectionChanged compares against the loaded set, so toggling a focus on and back off
                // returns it to false.
                screenState = screen.copy(
                    selectedFocus = newSelection,
                    focusSelectionChanged = screen.previouslySelectedFocuses != newSelection
                )
            }

            is LoadingScreen -> { /* NOP */
            }

            is UpdatedFocusList -> { /* NOP */
            }
        }
    }

    private fun getFocuses() {
        viewModelScope.launch {
            // The two use cases run one after the other in the same coroutine.
            val availableFocuses = getDeviceAvailableFocusesUseCase.run(deviceType)
            val activeFocuses = getFocusesUseCase.run(deviceId)
            // A null available list skips selection entirely; a null active list counts as no
            // focuses selected.
            if (availableFocuses != null) {
                screenState = SelectionScreen(
                    focusesToShow = availableFocuses,
                    previouslySelectedFocuses = activeFocuses.orEmpty(),
                    selectedFocus = activeFocuses.orEmpty().toMutableSet(),
                    focusSelectionChanged = false
                )
                // SLEEP that is listed but not availableToSelect doesn't trigger the fetch.
                val requiresSleepBeResolved =
                    availableFocuses.any { it.focus == Focus.SLEEP && it.availableToSelect }
                if (requiresSleepBeResolved) {
                    sleepHoursStateHolder.fetchSleepHoursState()
                }
            } else {
                screenState = UpdatedFocusList
            }
        }
    }

    /**
     * Example: loaded {A, SLEEP}, selected {A, B} gives selectedCount 1 (B), unselectedCount 1
     * (SLEEP) and a DisableSleepFocusEvent. Events with a count of zero aren't sent.
     */
    private fun trackChangedFocuses(screenState: SelectionScreen) {
        val previouslySelectedFocuses = screenState.previouslySelectedFocuses
        val selectedFocuses = screenState.selectedFocus
        // Track selected focuses
        val selectedCount = getSelectedFocusesCount(
            previouslySelectedFocuses = previouslySelectedFocuses, selectedFocuses = selectedFocuses
        )
        when {
            selectedCount > 0 -> eventTracker.track(
                FocusesSelectedEvent(
                    deviceCategory = deviceType.asTrackingDeviceType(), selectedCount = selectedCount
                )
            )
        }

        // Track unselected focuses
        val unselectedCount = getUnselectedFocusesCount(
            previouslySelectedFocuses = previouslySelectedFocuses, selectedFocuses = selectedFocuses
        )
        when {
            unselectedCount > 0 -> eventTracker.track(
                FocusesUnselectedEvent(
                    deviceCategory = deviceType.asTrackingDeviceType(), unselectedCount = unselectedCount
                )
            )
        }

        // Track sleep focus separately
        when {
            // Sent whenever SLEEP ends up selected, even if it was already selected before.
            // Because this branch is checked first, Disable is sent only when SLEEP was removed.
            selectedFocuses.contains(Focus.SLEEP) -> eventTracker.track(EnableSleepFocusEvent)
            previouslySelectedFocuses.contains(Focus.SLEEP) -> eventTracker.track(DisableSleepFocusEvent)
        }
    }

    private fun getSelectedFocusesCount(
        previouslySelectedFocuses: Set<Focus>, selectedFocuses: Set<Focus>
    ): Int {
        // Newly added focuses: the ones in the new set but not in the loaded set.
        return (selectedFocuses - previouslySelectedFocuses).size

    }

    private fun getUnselectedFocusesCount(
        previouslySelectedFocuses: Set<Focus>, selectedFocuses: Set<Focus>
    ): Int {
        // Removed focuses: the ones in the loaded set but not in the new one.
        return (previouslySelectedFocuses - selectedFocuses).size
    }
}
