/*
 * Drives an edit-home sheet that renames or deletes one home and publishes Loading, success and
 * failure states through the base view model's screen state. Each action sets Loading first, then
 * runs its use case in viewModelScope. On success it shows the result state for 4000 ms and then
 * calls dismissBottomSheet, which must be assigned before any action succeeds. Delete errors from
 * a client request are mapped by the server's failure reason.
 */
package com.cymetor.app.ui.screen.homes.edithome

import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.openapiApp2.model.LocationFailure
import com.cymetor.openapiApp2.model.LocationFailureResponse
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.api.DeleteLocationError
import com.cymetor.shared.usecase.DeleteHomeUseCase
import com.cymetor.shared.usecase.RenameHomeUseCase
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class EditHomeViewModel(
  homeId: String,
) : BaseViewModel<EditHomeScreenState>(
  initialState = EditHomeScreenState.Idle,
) {

  companion object {
    /**
     * How long a success state stays on screen before the sheet is dismissed.
     */
    private const val DELAY_TIME_MS = 4000L
  }

  private val renameHomeUseCase: RenameHomeUseCase by inject()
  private val deleteHomeUseCase: DeleteHomeUseCase by inject()
  internal val networkObserver: NetworkObserver by inject()
  /**
   * Converted once from the constructor's cloud id and shared by both actions.
   */
  private val homeId = HomeId.fromCloudId(homeId)

  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException.
   */
  lateinit var dismissBottomSheet: () -> Unit

  fun onSaveClicked(newHomeName: String) {
    setScreenState(EditHomeScreenState.Loading(isDelete = false))
    viewModelScope.launch {
      // Any exception from the rename use case leads to RenameFailure, with no mapping by reason
      // as delete has.
      runCatching { renameHomeUseCase.run(homeId = homeId, newHomeName = newHomeName) }
        .onSuccess {
          setScreenState(EditHomeScreenState.RenameSuccess(newHomeName))
          delay(DELAY_TIME_MS)

          // Dismisses only while the coroutine is still active.
          if (isActive) {
            dismissBottomSheet()
          }
        }.onFailure {
          setScreenState(EditHomeScreenState.RenameFailure)
        }
    }
  }

  fun onDeleteConfirmed(homeName: String) {
    setScreenState(EditHomeScreenState.Loading(isDelete = true))

    viewModelScope.launch {
      try {
        deleteHomeUseCase.run(homeId = homeId)

        setScreenState(EditHomeScreenState.DeleteSuccess(homeName))
        delay(DELAY_TIME_MS)

        if (isActive) {
          dismissBottomSheet()
        }
      } catch (e: ClientRequestException) {
        // If the error body cannot be parsed as LocationFailureResponse, the generic DeleteFailure
        // is shown and the coroutine ends.
        val failureResponse = runCatching { e.response.call.body<LocationFailureResponse>() }.getOrElse {
          setScreenState(EditHomeScreenState.DeleteFailure)
          return@launch
        }
        val deleteLocationError = DeleteLocationError(failureResponse)
        when (deleteLocationError.errorResponse.reason) {
          LocationFailure.UNAUTHORIZED_OR_INVALID_LOCATION_ID,
          LocationFailure.INVALID_LOCATION_NAME,
          LocationFailure.INVALID_COORDINATE,
          LocationFailure.UNKNOWN_ERROR,
          null,
          -> setScreenState(EditHomeScreenState.DeleteFailure)
          // Only this reason gets its own state, so a home that still holds content can be told
          // apart. Every other reason, including a missing one, is generic.
          LocationFailure.LOCATION_IS_NOT_EMPTY -> setScreenState(
            EditHomeScreenState.LocationIsNotEmptyDeleteFailure
          )
        }
      } catch (e: Exception) {
        setScreenState(EditHomeScreenState.DeleteFailure)
      }
    }
  }
}
