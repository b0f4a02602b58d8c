/*
 * Runs the flow of giving each home that lacks a location a coordinate. onStart collects those
 * homes, putting the requested home first, and starts an address search; onLocationNameChange
 * feeds that search through a channel, with a debounce. Picking a suggestion stores its id and
 * name, and setLocation then resolves the id through the restricted-coordinate use case. The
 * result either flags a region validation or updates the home, which moves on to the next home or
 * to Done. Closing takes two calls: the first shows a confirmation and the second skips. Most
 * actions return early while the state is Init or Done, and several of them log an error when they
 * do.
 */
package com.cymetor.app.ui.screen.homes.location

import com.cymetor.lib.logging.Logger
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.SetLocationCloseCancelEvent
import com.cymetor.analytics.SetLocationCloseConfirmEvent
import com.cymetor.analytics.SetLocationCloseRequestEvent
import com.cymetor.analytics.SetLocationLocationAddedEvent
import com.cymetor.analytics.SetLocationRemindLaterEvent
import com.cymetor.analytics.SetLocationShownEvent
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.usecase.CoordinateToUpdate
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase
import com.cymetor.shared.usecase.GetHomesToUpdateLocationUseCase
import com.cymetor.shared.usecase.GetRestrictedAddressCoordinateUseCase
import com.cymetor.shared.usecase.RemindSetHomeLocationUseCase
import com.cymetor.shared.usecase.RestrictedAddressCoordinateResult
import com.cymetor.shared.usecase.SkipSetHomeLocationUseCase
import com.cymetor.shared.usecase.UpdateHomeUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.inject

private val logger = Logger("SetHomeLocationScreenState")

internal class SetHomeLocationViewModel(private val homeId: String) :
    BaseViewModel<SetHomeLocationScreenState>(initialState = SetHomeLocationScreenState.Init) {
    internal lateinit var router: Router

    private val updateHomeUseCase: UpdateHomeUseCase by inject()
    private val getHomesToUpdateLocationUseCase: GetHomesToUpdateLocationUseCase by inject()
    // A default-capacity, rendezvous channel. It carries every text edit to the search that
    // onStart collects with consumeAsFlow, and that flow can be collected only once, so a second
    // onStart would fail there.
    private val suggestionChannel = Channel<String>()
    private val getAddressSuggestionUseCase: GetAddressSuggestionsUseCase by inject()

    private val getRestrictedAddressCoordinateUseCase: GetRestrictedAddressCoordinateUseCase by inject()
    private val skipSetHomeLocationUseCase: SkipSetHomeLocationUseCase by inject()
    private val remindSetHomeLocationUseCase: RemindSetHomeLocationUseCase by inject()

    private val eventTracker: EventTracker by inject()

    // Two child coroutines run under the returned Job: the list of homes and the address search.
    // Cancelling the Job stops both.
    fun onStart(): Job = viewModelScope.launch {
        eventTracker.track(SetLocationShownEvent)
        launch {
            // Each emission builds a fresh Homes state at index 0, so a new list drops any typed
            // text and any progress through the queue.
            getHomesToUpdateLocationUseCase.flow().collect { homesToUpdate ->
                val newState = if (homesToUpdate.isEmpty()) {
                    // Home missing coordinates no longer exist
                    SetHomeLocationScreenState.Done
                } else {
                    // For example, homes [A, B, C] with homeId "B" gives [B, A, C]. This is why
                    // the requested home is shown first.
                    val sortedHomes = moveToFirst(homesToUpdate, homeId)
                    SetHomeLocationScreenState.Homes(
                        homes = sortedHomes,
                        homeToUpdate = sortedHomes.first(),
                        currentHomeIndex = 0,
                    )
                }
                setScreenState(newState)
            }
        }
        launch {
            // Empty text never triggers a lookup. After a typing pause of
            // SUGGESTION_SEARCH_THRESHOLD ms only the latest text is searched: "Osl" then "Oslo"
            // within 300 ms queries only "Oslo". Text the field no longer holds (cleared or
            // replaced by a picked suggestion in the meantime) is not searched.
            suggestionChannel.consumeAsFlow()
                .filter {
                    it.isNotEmpty()
                }
                .debounce(SUGGESTION_SEARCH_THRESHOLD)
                .filter { (screenState as? SetHomeLocationScreenState.Homes)?.locationName == it }
                .collect { locationName ->
                    when (val current = screenState) {
                        is SetHomeLocationScreenState.Done,
                        is SetHomeLocationScreenState.Init,
                        -> {
                            // this should never happen but would indicate a bug
                            return@collect
                        }

                        is SetHomeLocationScreenState.Homes -> {
                            // The lookup suspends, and typing may go on while it runs.
                            val suggestions = getAddressSuggestionUseCase.run(locationName).map {
                                it.id to it.name
                            }
                            // Re-reads the state after the suspend so that the copy keeps edits
                            // made in the meantime instead of the snapshot taken before the
                            // lookup.
                            val latest = screenState as? SetHomeLocationScreenState.Homes ?: return@collect
                            setScreenState(
                                latest.copy(
                                    suggestions = suggestions,
                                    isLoading = false,
                                    isError = false,
                                    isRfRegionValidation = false,
                                ),
                            )
                        }
                    }
                }
        }
    }

    // Returns the list unchanged when no home has the given id. Otherwise the found home goes
    // first, followed by the rest in their old order, and every element equal to it is removed
    // from that rest.
    private fun moveToFirst(homes: List<Home>, homeId: String): List<Home> {
        val homeToMove = homes.find { it.id == homeId }
        return if (homeToMove == null) {
            homes
        } else {
            buildList {
                add(homeToMove)
                addAll(homes.filterNot { it == homeToMove })
            }
        }
    }

    fun selectSuggestion(id: String, name: String) {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Init or Done when trying to select suggestion")
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // Setting the id and both names to the picked suggestion is what makes
                // isSetLocationEnabled true. Clearing the list hides the dropdown.
                val newState = current.copy(
                    suggestions = emptyList(),
                    homeToUpdateLocationId = id,
                    locationName = name,
                    homeToUpdateLocationName = name,
                )
                setScreenState(newState)
            }
        }
    }

    fun setLocation() {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Init or Done when trying to set location")
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // Does nothing when no suggestion has been picked, or when typing has cleared the
                // id since the pick.
                current.homeToUpdateLocationId?.let { updateLocation(locationId = it) }
            }
        }
    }

    // Resolves the picked suggestion id to a coordinate in a new coroutine. Unavailable changes no
    // state, and the other two results lead to a region flag or a home update.
    private fun updateLocation(locationId: String) = viewModelScope.launch {
        when (val result = getRestrictedAddressCoordinateUseCase.run(locationId)) {
            RestrictedAddressCoordinateResult.Unavailable -> {}
            is RestrictedAddressCoordinateResult.RfRegionValidation ->
                handleRfRegionValidation(result.accountCountryName)

            is RestrictedAddressCoordinateResult.Success -> updateLocation(result.coordinate)
        }
    }

    // The screen state receives the flag plus the account country that the resolver returned,
    // which may be null.
    private fun handleRfRegionValidation(countryName: String?) {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Init or Done when trying handle rf region validation")
                return
            }

            is SetHomeLocationScreenState.Homes -> setScreenState(
                current.copy(
                    isRfRegionValidation = true,
                    accountCountryName = countryName,
                ),
            )
        }
    }

    // current is captured once, and every callback copies from that snapshot. Changes made while
    // updateHome suspends are therefore overwritten by the loading, error or advance state.
    private suspend fun updateLocation(coordinate: Coordinate) {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Init or Done when trying to set location")
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // For example, with three homes: at index 2 (the last index) the flow becomes
                // Done; at index 0 it moves to homes[1] with the input, the flags and the picked
                // id cleared.
                updateHome(
                    homeId = HomeId.fromCloudId(id = current.homeToUpdate!!.id),
                    coordinate = coordinate,
                    address = current.homeToUpdateLocationName,
                    indicateLoading = {
                        setScreenState(
                            current.copy(isLoading = true),
                        )
                    },
                    indicateError = {
                        setScreenState(
                            current.copy(isError = true),
                        )
                    },
                    afterUpdate = {
                        if (current.currentHomeIndex == current.homes.lastIndex) {
                            setScreenState(SetHomeLocationScreenState.Done)
                        } else {
                            val nextIndex = current.currentHomeIndex + 1
                            setScreenState(
                                current.copy(
                                    homeToUpdate = current.homes[nextIndex],
                                    suggestions = emptyList(),
                                    homeToUpdateLocationId = null,
                                    locationName = null,
                                    isLoading = false,
                                    isError = false,
                                    isRfRegionValidation = false,
                                    currentHomeIndex = nextIndex,
                                ),
                            )
                        }
                        eventTracker.track(SetLocationLocationAddedEvent)
                    },
                )
            }
        }
    }

    // Shows loading before anything else. A null coordinate is reported as an error and stops the
    // update. Otherwise afterUpdate runs only once the use case returns; if the use case throws,
    // afterUpdate is not reached.
    @Suppress("LongParameterList")
    private suspend fun updateHome(
        homeId: HomeId,
        coordinate: Coordinate?,
        address: String?,
        indicateLoading: () -> Unit,
        indicateError: () -> Unit,
        afterUpdate: () -> Unit,
    ) {
        indicateLoading()
        if (coordinate == null) {
            indicateError()
            return
        }

        updateHomeUseCase.run(
            homeId = homeId,
            nameToUpdate = null,
            coordinateToUpdate = CoordinateToUpdate(coordinate),
            address = address,
        )
        afterUpdate()
    }

    fun onLocationNameChange(name: String) {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // Clearing the id disables Set until a new suggestion is picked. Loading is shown
                // only for non-empty text, because the search drops empty text.
                val newState = current.copy(
                    homeToUpdateLocationId = null,
                    locationName = name,
                    isLoading = name.isNotEmpty(),
                )
                setScreenState(newState)
                // Sent from its own coroutine because send on a rendezvous channel suspends until
                // the search side takes the value.
                viewModelScope.launch {
                    suggestionChannel.send(name)
                }
            }
        }
    }

    fun close() {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Idle or Done when trying to close")
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // The first call only shows the confirmation. A second call while it is shown
                // skips setting the location and ends the flow with Done.
                val newState = if (current.shouldShowConfirmation) {
                    skipSetHomeLocationUseCase.run()
                    eventTracker.track(SetLocationCloseRequestEvent)
                    SetHomeLocationScreenState.Done
                } else {
                    eventTracker.track(SetLocationCloseConfirmEvent)
                    current.copy(shouldShowConfirmation = true)
                }
                setScreenState(newState)
            }
        }
    }

    fun abortClose() {
        // While the state is Init or Done it is set back unchanged, and the cancel event is still
        // tracked.
        val newState = when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Idle or Done when trying to abort close")
                current
            }

            is SetHomeLocationScreenState.Homes -> current.copy(shouldShowConfirmation = false)
        }
        setScreenState(state = newState)
        eventTracker.track(SetLocationCloseCancelEvent)
    }

    fun remindLocationUpdateLater() {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                logger.error("State should not be Idle or Done when trying to remind later")
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // After the reminder is recorded, the flow advances the same way as after a
                // successful update: Done at the last index, otherwise the next home with its
                // input and flags reset.
                remindSetHomeLocationUseCase.run()
                if (current.currentHomeIndex == current.homes.lastIndex) {
                    setScreenState(SetHomeLocationScreenState.Done)
                } else {
                    val nextIndex = current.currentHomeIndex + 1
                    setScreenState(
                        current.copy(
                            homeToUpdate = current.homes[nextIndex],
                            suggestions = emptyList(),
                            homeToUpdateLocationId = null,
                            locationName = null,
                            isLoading = false,
                            isError = false,
                            isRfRegionValidation = false,
                            currentHomeIndex = nextIndex,
                        ),
                    )
                }
                eventTracker.track(SetLocationRemindLaterEvent)
            }
        }
    }

    fun clearInput() {
        when (val current = screenState) {
            is SetHomeLocationScreenState.Done, SetHomeLocationScreenState.Init -> {
                return
            }

            is SetHomeLocationScreenState.Homes -> {
                // No text is sent to the channel. A search still waiting for older text is dropped
                // by the filter that compares against locationName, which is now null.
                val newState = current.copy(
                    suggestions = emptyList(),
                    homeToUpdateLocationId = null,
                    locationName = null,
                    homeToUpdateLocationName = null,
                    isLoading = false,
                    isError = false,
                    isRfRegionValidation = false,
                )
                setScreenState(newState)
            }
        }
    }

    companion object {
        /**
         * Debounce window for the address search, in milliseconds.
         */
        private const val SUGGESTION_SEARCH_THRESHOLD = 300L
    }
}
