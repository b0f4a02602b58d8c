/*
 * Backs an add-home screen: every input handler replaces one Compose-observed screenState with an
 * updated copy. Location text goes through a channel that onStart drains with a 300 ms debounce to
 * fetch address suggestions, and picking a suggestion stores its id as coordinateId. Saving turns
 * that id into a coordinate, creates the home, and sets shouldFinish 4000 ms after success.
 * onStart must run before onLocationNameAdded, because each send in onLocationNameAdded waits
 * until the collector started by onStart receives it.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.AddHomeLocationAddedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.usecase.CreateHomeUseCase
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase
import com.cymetor.shared.usecase.GetRestrictedAddressCoordinateUseCase
import com.cymetor.shared.usecase.RestrictedAddressCoordinateResult
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@OptIn(FlowPreview::class)
class AddHomeLocationViewModel : ViewModel(), KoinComponent {

    private val createHomeUseCase: CreateHomeUseCase by inject()
    private val getAddressSuggestionUseCase: GetAddressSuggestionsUseCase by inject()
    private val getRestrictedAddressCoordinateUseCase: GetRestrictedAddressCoordinateUseCase by inject()
    internal val networkObserver: NetworkObserver by inject()
    /**
     * Channel() with no capacity is a rendezvous channel, so each send in onLocationNameAdded
     * suspends until the onStart collector takes the value; without that collector those launched
     * coroutines stay suspended.
     */
    private val suggestionChannel = Channel<String>()
    private val eventTracker: EventTracker by inject()

    /**
     * Handlers build each new state with copy(), so any field they leave out keeps its current
     * value.
     */
    var screenState by mutableStateOf(AddHomeLocationScreenState())
        private set

    /**
     * consumeAsFlow allows only one collector, so this collector can be started once per view
     * model instance.
     */
    fun onStart() =
        viewModelScope.launch {
            // Empty text never starts a lookup. After filtering, only the last text that stays
            // unchanged for 300 ms is searched, and only while the field still holds it (not
            // cleared or replaced by a picked suggestion in the meantime).
            launch {
                // Results become (id, name) pairs, and an empty result sets isLocationNotFound.
                suggestionChannel
                    .consumeAsFlow()
                    .filter { it.isNotEmpty() }
                    .debounce(SUGGESTION_SEARCH_THRESHOLD)
                    .filter { it == screenState.locationName }
                    .collect { location ->
                        screenState = screenState.copy(
                            operationState = OperationState.Loading(
                                isNameLoading = false,
                                isLocationLoading = true
                            )
                        )
                        // Loading with isNameLoading false marks a suggestion fetch, not a
                        // save. Idle is restored once the results arrive.
                        getAddressSuggestionUseCase
                            .run(location).map { it.id to it.name }
                            .also { suggestions ->
                                screenState = screenState.copy(
                                    suggestions = suggestions,
                                    operationState = OperationState.Idle,
                                    isLocationNotFound = suggestions.isEmpty()
                                )
                            }
                    }
            }
        }

    /**
     * Any non-empty location counts as modified here. With location "Oslo", Save is enabled only
     * when the new name is non-empty and differs from the stored homeName, which
     * shouldEnableSaveButton reads before this copy replaces it.
     */
    fun onHomeNameAdded(name: String) {
        val isLocationModified = screenState.locationName != ""
        screenState = screenState.copy(
            homeName = name,
            interactionState = UpdateInteractionState.Save(
                isEnabled = shouldEnableSaveButton(
                    screenState.locationName,
                    name,
                    isLocationModified
                )
            ),
            suggestions = emptyList(),
            operationState = OperationState.Idle,
            isLocationNotFound = false
        )
    }

    /**
     * The handler runs in a coroutine because the send below can suspend. Example: the stored
     * homeName is "Cabin" and the text changes from "O" to "Os". The location counts as modified
     * and non-empty, and the home name compares equal to itself, so Save is disabled. Clearing the
     * field to "" enables it again.
     */
    fun onLocationNameAdded(name: String) =
        viewModelScope.launch {
            // isLocationNotFound below uses the suggestions from the previous lookup, not results
            // for this text.
            val isLocationModified = screenState.locationName != name
            screenState = screenState.copy(
                interactionState = UpdateInteractionState.Save(
                    isEnabled = shouldEnableSaveButton(
                        name,
                        screenState.homeName,
                        isLocationModified
                    )
                ),
                locationName = name,
                suggestions = if (name.isNotEmpty()) screenState.suggestions else emptyList(),
                operationState = OperationState.Idle,
                isLocationNotFound = name.isNotEmpty() && screenState.suggestions.isEmpty(),

            )
            // Empty text is still sent so every change reaches the channel. The state is updated
            // before sending so that the collector's later comparison with locationName can match.
            suggestionChannel.send(name)
        }

    /**
     * The id becomes coordinateId, which addHome resolves into a coordinate. Replacing
     * locationName also makes the debounced filter drop typed text that is still pending.
     */
    fun onSelectSuggestion(id: String, name: String) {
        screenState = screenState.copy(
            locationName = name,
            suggestions = emptyList(),
            isLocationNotFound = false,
            operationState = OperationState.Idle,
            interactionState = UpdateInteractionState.Save(true),
            coordinateId = id
        )
    }

    /**
     * Idle starts a save, and an AddHome error retries it. Other errors such as RfRegionChanged
     * are ignored, and Loading or HomeAdded throw.
     */
    fun onSaveClicked() {
        val operationState = screenState.operationState
        when (operationState) {
            OperationState.Idle -> addHome()
            is OperationState.Error, is OperationState.Loading, OperationState.HomeAdded ->
                when (operationState) {
                    is OperationState.Error -> {
                        if (operationState.error == OperationError.AddHome)
                            addHome()
                    }

                    else -> {
                        throw IllegalStateException(
                            "Interaction should not be enabled when operation is in progress " +
                                "or screen should be dismissed"
                        )
                    }
                }
        }
    }

    private fun addHome() =
        viewModelScope.launch {
            // The button is disabled but keeps its Save or TryAgain variant, so a double tap
            // cannot start a second save.
            screenState = screenState.copy(
                interactionState = when (screenState.interactionState) {
                    is UpdateInteractionState.Save -> UpdateInteractionState.Save(false)
                    is UpdateInteractionState.TryAgain -> UpdateInteractionState.TryAgain(false)
                },
                operationState = OperationState.Idle
            )

            // The values are captured before the suspending calls below.
            val homeName = screenState.homeName
            val coordinateId = screenState.coordinateId
            val location = screenState.locationName

            // A coordinate is looked up only when location text is present and a suggestion was
            // picked. Unavailable yields null, so the home is created without a coordinate.
            val coordinate = if (location.isNotEmpty() && location != "" && coordinateId != null) {
                when (
                    val result = getRestrictedAddressCoordinateUseCase.run(
                        coordinateId
                    )
                ) {
                    is RestrictedAddressCoordinateResult.Success -> result.coordinate
                    is RestrictedAddressCoordinateResult.Unavailable -> null
                    is RestrictedAddressCoordinateResult.RfRegionValidation -> {
                        // A region mismatch stops the save with the account's country name and
                        // Save disabled. onSaveClicked does not retry this error.
                        screenState = screenState.copy(
                            operationState =
                                OperationState.Error(
                                    OperationError.RfRegionChanged(
                                        result.accountCountryName
                                    )
                                ),
                            interactionState = UpdateInteractionState.Save(false)
                        )
                        return@launch
                    }
                }
            } else {
                null
            }

            // Both the Loading update and the create call sit inside runCatching, so any exception
            // from them ends in the AddHome error state.
            val result = kotlin.runCatching {
                screenState = screenState.copy(
                    operationState =
                        OperationState.Loading(
                            isNameLoading = true,
                            isLocationLoading = coordinate != null
                        )
                )

                createHomeUseCase.run(homeName, coordinate, screenState.locationName)
            }
            if (result.isSuccess) {
                // The location event is tracked only when a coordinate was sent.
                if (coordinate != null) eventTracker.track(AddHomeLocationAddedEvent)
                screenState = screenState.copy(
                    homeName = homeName,
                    coordinateId = null,
                    isLocationNotFound = false,
                    operationState = OperationState.HomeAdded,
                    interactionState = UpdateInteractionState.Save(true)
                )
                // The current coroutine's isActive is passed so that close only happens if the
                // save coroutine is still running after the delay.
                finishOperation { this.isActive }
            }

            result.exceptionOrNull()?.let {
                screenState = screenState.copy(
                    operationState = OperationState.Error(OperationError.AddHome),
                    interactionState = UpdateInteractionState.TryAgain(true),
                    isLocationNotFound = false
                )
            }
        }

    /**
     * Waits DELAY_TIME_MS before asking to finish, so the HomeAdded state stays visible for that
     * long.
     */
    private suspend fun finishOperation(isActive: () -> Boolean) {
        delay(DELAY_TIME_MS)
        if (isActive()) {
            close()
        }
    }

    /**
     * Sets shouldFinish through copy(), so all other fields stay as they were. Callers can also
     * invoke this directly.
     */
    fun close() {
        screenState = screenState.copy(shouldFinish = true)
    }

    /**
     * Returns true when the home name changed to a non-empty value, or when the location is
     * unchanged or empty. Example: stored "A", new "B", location "X" modified gives true from the
     * name alone.
     */
    private fun shouldEnableSaveButton(
        locationName: String,
        newHomeName: String,
        isLocationModified: Boolean
    ): Boolean {
        val isHomeModified =
            screenState.homeName != newHomeName &&
                newHomeName.isNotEmpty()

        val isLocationUnmodified = !(isLocationModified && locationName.isNotEmpty())

        return isHomeModified || isLocationUnmodified
    }

    companion object {
        /**
         * This is the wait in milliseconds between HomeAdded and close.
         */
        private const val DELAY_TIME_MS = 4000L
        /**
         * This is the debounce window in milliseconds for suggestion lookups.
         */
        private const val SUGGESTION_SEARCH_THRESHOLD = 300L
    }
}
