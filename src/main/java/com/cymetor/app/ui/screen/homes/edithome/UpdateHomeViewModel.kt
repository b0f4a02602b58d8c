/*
 * Edits one home: it loads the home's name and address from the homes flow, turns typed location
 * text into address suggestions, and on save renames the home and/or moves it to a coordinate
 * resolved from a picked suggestion, or deletes it. All UI data lives in one immutable
 * UpdateHomeScreenState that each step replaces with copy(), and the top-level extension functions
 * derive UI flags from it. onStart must run once before typing a location, because the unbuffered
 * channel send in onLocationNameChanged waits for the suggestion collector started there. After a
 * successful update or delete, the model waits four seconds and then sets shouldFinish.
 */
package com.cymetor.app.ui.screen.homes.edithome

import com.cymetor.shared.ui.screen.home.isValidHomeName
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.UpdateHomeLocationAddedEvent
import com.cymetor.analytics.UpdateHomeLocationChangedEvent
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.openapiApp2.model.LocationFailure
import com.cymetor.openapiApp2.model.LocationFailureResponse
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.api.DeleteLocationError
import com.cymetor.shared.usecase.CoordinateToUpdate
import com.cymetor.shared.usecase.DeleteHomeUseCase
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.GetRestrictedAddressCoordinateUseCase
import com.cymetor.shared.usecase.NameToUpdate
import com.cymetor.shared.usecase.RestrictedAddressCoordinateResult
import com.cymetor.shared.usecase.UpdateHomeUseCase
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.inject

/**
 * Applies to both Save and TryAgain, so a retry button is also blocked while the typed name fails
 * isValidHomeName.
 */
fun UpdateHomeScreenState.isUpdatedEnabled() = isValidHomeName(newHomeName) && interactionState.isEnabled

fun UpdateHomeScreenState.isHomeDeleted() = operationState is OperationState.HomeDeleted

fun UpdateHomeScreenState.isHomeUpdated() = operationState is OperationState.HomeUpdated

/**
 * False in every state other than Loading, including Error and Idle.
 */
fun UpdateHomeScreenState.isHomeNameLoading() =
    operationState is OperationState.Loading && operationState.isNameLoading

fun UpdateHomeScreenState.isHomeLocationLoading() =
    operationState is OperationState.Loading && operationState.isLocationLoading

/**
 * True only after a delete fails with NotEmptyHome; other delete errors give false.
 */
fun UpdateHomeScreenState.isLocationNotEmpty(): Boolean =
    operationState is OperationState.Error && operationState.error is OperationError.NotEmptyHome

class UpdateHomeViewModel(homeId: String) :
  BaseViewModel<UpdateHomeScreenState>(UpdateHomeScreenState(homeId)) {

  internal lateinit var router: Router

  private val deleteHomeUseCase: DeleteHomeUseCase by inject()

  private val getHomesUseCase: GetHomesUseCase by inject()

  private val updateHomeUseCase: UpdateHomeUseCase by inject()

  private val getAddressSuggestionUseCase: GetAddressSuggestionsUseCase by inject()

  private val getRestrictedAddressCoordinateUseCase:
    GetRestrictedAddressCoordinateUseCase by inject()

  internal val networkObserver: NetworkObserver by inject()

  private val eventTracker: EventTracker by inject()

  // Typed location text, debounced into address suggestion lookups
  private val suggestionChannel = Channel<String>()

  /**
   * Both collectors run as children of one coroutine so they work at the same time; calling
   * onStart again would collect the consumed channel a second time, and consumeAsFlow allows only
   * one collection.
   */
  fun onStart() =
    viewModelScope.launch {
      launch {
        observeHomeDetails()
      }
      launch {
        processLocationSuggestions()
      }
    }

  /**
   * mapNotNull drops emissions where the list is null or no longer holds this home, so the last
   * known values stay on screen; each emission that is kept overwrites newHomeName, so an unsaved
   * typed name is replaced; canBeDeleted is true for two or more homes, e.g. three homes gives
   * true and one gives false.
   */
  private suspend fun observeHomeDetails() =
    getHomesUseCase
      .flow()
      .mapNotNull { homes ->
        homes?.firstOrNull { h -> h.id == screenState.homeId }?.let { h -> h to homes.size }
      }
      .collect { (screenHome, homesCount) ->
        screenState =
          screenState.copy(
            homeName = screenHome.name,
            newHomeName = screenHome.name,
            // Use empty instead of null for location name
            locationName = screenHome.address ?: "",
            canBeDeleted = homesCount > 1
          )
      }

  /**
   * Empty text never reaches the debounce; typing "Ma", "Mai", "Main" within 300 ms lets only
   * "Main" through, and it is searched only if the field still holds exactly that text.
   */
  private suspend fun processLocationSuggestions() =
    suggestionChannel
      .consumeAsFlow()
      .filter { text -> text.isNotEmpty() }
      .debounce(SUGGESTION_SEARCH_THRESHOLD)
      // Text the field no longer holds (cleared or replaced by a picked suggestion) is not searched.
      .filter { text -> text == screenState.locationName }
      .collect { text ->
        screenState =
          screenState.copy(
            operationState = OperationState.Loading(
              isNameLoading = false,
              isLocationLoading = true
            )
          )
        // Keeps (id, name) pairs; the id later comes back through onSelectSuggestion and is used
        // in updateHome to look up a coordinate.
        val suggestions = getAddressSuggestionUseCase.run(text).map { it.id to it.name }
        screenState =
          screenState.copy(
            suggestions = suggestions,
            operationState = OperationState.Idle,
            isLocationNotFound = suggestions.isEmpty()
          )
      }

  /**
   * Launched because send waits until the suggestion collector takes the value; locationChanged
   * compares against the text held before this change.
   */
  fun onLocationNameChanged(name: String) =
    viewModelScope.launch {
      val locationChanged = name != screenState.locationName
      val enableSave = shouldEnableSaveButton(
        locationName = name,
        newHomeName = screenState.newHomeName,
        isLocationModified = locationChanged
      )
      // isLocationNotFound is computed from the suggestions held before this change, so it is true
      // right away for a non-empty field while no suggestions are listed.
      screenState =
        screenState.copy(
          locationName = name,
          suggestions =
            if (name.isEmpty()) {
              // Clearing the field drops suggestions at once; otherwise the old list stays until
              // the next lookup replaces it.
              emptyList()
            } else {
              screenState.suggestions
            },
          operationState = OperationState.Idle,
          isLocationNotFound = name.isNotEmpty() && screenState.suggestions.isEmpty(),
          interactionState = UpdateInteractionState.Save(enableSave)
        )
      suggestionChannel.send(name)
    }

  /**
   * Here any non-empty location counts as modified, whether or not it differs from the stored
   * address.
   */
  fun onHomeNameChanged(name: String) {
    val locationChanged = screenState.locationName != ""
    val enableSave = shouldEnableSaveButton(
      locationName = screenState.locationName,
      newHomeName = name,
      isLocationModified = locationChanged
    )

    // Editing the name hides the suggestion list and resets the not-found flag.
    screenState = screenState.copy(
      newHomeName = name,
      suggestions = emptyList(),
      operationState = OperationState.Idle,
      isLocationNotFound = false,
      interactionState = UpdateInteractionState.Save(enableSave)
    )
  }

  /**
   * Always enables Save; because locationName becomes the suggestion's name, a pending debounced
   * search for the typed text no longer matches the field and is dropped.
   */
  fun onSelectSuggestion(id: String, name: String) {
    screenState =
      screenState.copy(
        locationName = name,
        suggestions = emptyList(),
        updatedCoordinateId = id,
        operationState = OperationState.Idle,
        isLocationNotFound = false,
        interactionState = UpdateInteractionState.Save(true)
      )
  }

  /**
   * The one button also serves as retry: a delete error repeats the delete, while an update or
   * region error reruns the update.
   */
  fun onSaveClicked() {
    when (screenState.operationState) {
      is OperationState.Idle -> updateHome()

      is OperationState.Error ->
        when ((screenState.operationState as OperationState.Error).error) {
          OperationError.DeleteHome, OperationError.NotEmptyHome -> onDeleteConfirmed()

          is OperationError.RegionChange, OperationError.RenameHome, OperationError.None -> updateHome()
        }

      else -> {
        // Reached for Loading, HomeUpdated and HomeDeleted.
        throw IllegalStateException(
          "Interaction should not be enabled when operation is in progress or screen" +
            " should be dismissed"
        )
      }
    }
  }

  /**
   * Resets to Idle and disables the button first so that a second tap cannot start another save
   * while this one runs.
   */
  private fun updateHome() =
    viewModelScope.launch {
      screenState =
        screenState.copy(
          operationState = OperationState.Idle,
          interactionState =
            when (screenState.interactionState) {
              is UpdateInteractionState.Save -> UpdateInteractionState.Save(isEnabled = false)
              is UpdateInteractionState.TryAgain ->
                UpdateInteractionState.TryAgain(isEnabled = false)
            }
        )
      val id = HomeId.fromCloudId(screenState.homeId)
      val currentHomeName = screenState.homeName
      val newHomeName = screenState.newHomeName
      val locationSuggestionId = screenState.updatedCoordinateId
      val locationName = screenState.locationName
      val locationNameExists = locationName.isNotEmpty() && locationName != ""
      // A coordinate is looked up only when there is location text and a suggestion was picked;
      // typed text without a pick sends the address with no coordinate.
      val coordinateResult =
        if (!locationNameExists || locationSuggestionId == null) {
          null
        } else {
          // Success gives a coordinate, Unavailable lets the update go on without one, and
          // RfRegionValidation stops the save with an error that carries the account's country
          // name.
          getRestrictedAddressCoordinateUseCase.run(locationSuggestionId).let { result ->
            when (result) {
              is RestrictedAddressCoordinateResult.Success -> CoordinateToUpdate(result.coordinate)
              is RestrictedAddressCoordinateResult.RfRegionValidation -> {
                screenState =
                  screenState.copy(
                    operationState = OperationState.Error(
                      OperationError.RegionChange(result.accountCountryName)
                    ),
                    interactionState = UpdateInteractionState.Save(isEnabled = false)
                  )
                // Leaves before the update call, so a name change in the same save is not sent
                // either.
                return@launch
              }

              RestrictedAddressCoordinateResult.Unavailable -> null
            }
          }
        }
      // The name is sent only when it differs, e.g. "Home" to "Home" gives null.
      val name = if (currentHomeName != newHomeName) NameToUpdate(newHomeName) else null

      try {
        // Each loading flag is set only for the part that is actually being sent.
        screenState =
          screenState.copy(
            operationState =
              OperationState.Loading(
                isNameLoading = name != null,
                isLocationLoading = coordinateResult != null
              )
          )
        updateHomeUseCase.run(
          homeId = id,
          nameToUpdate = name,
          coordinateToUpdate = coordinateResult,
          address = screenState.locationName
        )
      } catch (e: Throwable) {
        // Any failure becomes RenameHome with TryAgain enabled, and onSaveClicked then reruns
        // updateHome.
        screenState =
          screenState.copy(
            operationState = OperationState.Error(OperationError.RenameHome),
            isLocationNotFound = false,
            interactionState = UpdateInteractionState.TryAgain(isEnabled = true)
          )
        return@launch
      }
      // The event is chosen by whether a coordinate was sent along with non-empty location text.
      val isUpdateHomeEventEligible = !screenState.locationName.isEmpty() && coordinateResult != null

      eventTracker.track(if (isUpdateHomeEventEligible) {
        UpdateHomeLocationChangedEvent
      } else {
        UpdateHomeLocationAddedEvent
      })

      // Clears updatedCoordinateId so a later save does not send the same coordinate again.
      screenState =
        screenState.copy(
          newHomeName = newHomeName,
          updatedCoordinateId = null,
          operationState = OperationState.HomeUpdated,
          isLocationNotFound = false,
          interactionState = UpdateInteractionState.Save(isEnabled = true)
        )
      // Passes the coroutine's isActive so that close runs only if this coroutine was not
      // cancelled during the delay.
      finishOperation { isActive }
    }

  /**
   * Waits DELAY_TIME_MS, i.e. four seconds, then sets shouldFinish through close.
   */
  private suspend fun finishOperation(isActive: () -> Boolean) {
    delay(DELAY_TIME_MS)
    if (isActive()) close()
  }

  fun onDeleteConfirmed() {
    // Set before launching so the loading state and disabled button show at once; both loading
    // flags are true because the whole home goes away.
    screenState =
      screenState.copy(
        operationState = OperationState.Loading(isNameLoading = true, isLocationLoading = true),
        interactionState =
          when (screenState.interactionState) {
            is UpdateInteractionState.Save -> UpdateInteractionState.Save(isEnabled = false)
            is UpdateInteractionState.TryAgain ->
              UpdateInteractionState.TryAgain(isEnabled = false)
          }
      )
    val id = HomeId.fromCloudId(screenState.homeId)

    viewModelScope.launch {
      try {
        deleteHomeUseCase.run(id)
        screenState =
          screenState.copy(
            operationState = OperationState.HomeDeleted,
            interactionState = UpdateInteractionState.Save(isEnabled = true)
          )
        finishOperation { isActive }
      } catch (e: ClientRequestException) {
        // If the error body cannot be read, error is null and the failure maps to DeleteHome.
        val error =
          runCatching { e.response.body<LocationFailureResponse>() }.getOrNull()
            ?.let { DeleteLocationError(it) }
        // Only LOCATION_IS_NOT_EMPTY maps to NotEmptyHome; every other reason, and a missing one,
        // maps to DeleteHome.
        val operationError =
          when (error?.errorResponse?.reason) {
            LocationFailure.LOCATION_IS_NOT_EMPTY -> OperationError.NotEmptyHome

            LocationFailure.UNAUTHORIZED_OR_INVALID_LOCATION_ID,
            LocationFailure.INVALID_LOCATION_NAME,
            LocationFailure.INVALID_COORDINATE,
            LocationFailure.UNKNOWN_ERROR,
            null -> OperationError.DeleteHome
          }
        screenState =
          screenState.copy(
            operationState = OperationState.Error(operationError),
            interactionState = UpdateInteractionState.TryAgain(isEnabled = true)
          )
      } catch (e: Exception) {
        // Any other exception is reported as a generic delete failure with retry enabled.
        screenState =
          screenState.copy(
            operationState = OperationState.Error(OperationError.DeleteHome),
            interactionState = UpdateInteractionState.TryAgain(isEnabled = true)
          )
      }
    }
  }

  /**
   * Only sets a flag in the state; nothing is closed here.
   */
  fun close() {
    screenState = screenState.copy(shouldFinish = true)
  }

  /**
   * Renaming to a different non-empty name always enables Save; otherwise it is enabled only when
   * the location is unchanged or empty. E.g. name unchanged, location "A" changed to "B": renamed
   * false, location set true, result false. Location cleared to "": result true.
   */
  private fun shouldEnableSaveButton(
    locationName: String,
    newHomeName: String,
    isLocationModified: Boolean
  ): Boolean {
    val isHomeRenamed = screenState.homeName != newHomeName && newHomeName.isNotEmpty()
    val isLocationAndRegionSet = isLocationModified && locationName.isNotEmpty()
    return isHomeRenamed || !isLocationAndRegionSet
  }

  companion object {
    /**
     * Time in milliseconds that a success state stays on screen before shouldFinish is set.
     */
    private const val DELAY_TIME_MS = 4000L

    /**
     * Debounce window in milliseconds for location text before a suggestion lookup.
     */
    private const val SUGGESTION_SEARCH_THRESHOLD = 300L
  }
}
