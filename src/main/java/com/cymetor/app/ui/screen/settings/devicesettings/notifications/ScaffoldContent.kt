/*
 * Renders the body of the device notification settings screen inside the scaffold padding and
 * drives its snackbar. The notificationSettings state picks between an error view with retry, a
 * loading box, or the settings list. The separate updateState fills the shared snackbarDataState
 * and shows or dismisses a snackbar through snackbarPresenter. Because SnackbarHostContent is
 * built on a SnackbarDataState, passing the same instance to both lets the host use what this
 * class sets.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.AsyncOperationState

/**
 * Holds the screen state and callbacks; invoke is called as a composable with the scaffold's inner
 * padding.
 */
internal class ScaffoldContent(
    private val screenState: DeviceNotificationsScreenState,
    private val tryAgainAction: () -> Unit,
    private val onSwitchChecked: (SensorType, Boolean) -> Unit,
    private val onViewThresholdsButtonClicked: () -> Unit,
    private val snackbarDataState: SnackbarDataState,
    private val snackbarPresenter: SnackbarPresenter
) {
    @Composable
    operator fun invoke(scaffoldPadding: PaddingValues) {
        Box(modifier = Modifier.padding(scaffoldPadding), contentAlignment = Alignment.TopStart) {
            // This flag is passed to the list, so a denied permission from the last update can
            // change how the list is drawn.
            val notificationPermissionDenied =
                screenState.updateState is UpdateNotificationSettingsState.NotificationPermissionDeniedError

            // Exactly one of the three views is shown; the list is only reachable once the
            // settings have loaded.
            when (val notificationSettingsState = screenState.notificationSettings) {
                is AsyncOperationState.Error -> GenericError(onTryAgain = tryAgainAction)
                is AsyncOperationState.InProgress -> DownloadingBox()
                is AsyncOperationState.Success -> NotificationContents(
                    list = notificationSettingsState.data,
                    isNotificationPermissionDenied = notificationPermissionDenied,
                    onSwitchChecked = { sensorType, checked ->
                        // Ignore toggles while an update is still running
                        if (screenState.updateState != UpdateNotificationSettingsState.InProgress)
                            onSwitchChecked(sensorType, checked)
                    },
                    onViewThresholdsButtonClicked = onViewThresholdsButtonClicked
                )
            }
            // Runs on every recomposition, after the content above, and covers every update state
            // including null.
            when (screenState.updateState) {
                // The three errors and InProgress all share one path: the snackbar fields are
                // assigned first, then Snackbar is called only if asHeading returns a heading.
                UpdateNotificationSettingsState.InProgress,
                UpdateNotificationSettingsState.NetworkError,
                UpdateNotificationSettingsState.UnexpectedError,
                UpdateNotificationSettingsState.NotificationPermissionDeniedError -> {
                    // Configure leading icon
                    snackbarDataState.leading = screenState.updateState.asLeading()

                    // Configure optional subheading
                    snackbarDataState.subHeading = screenState.updateState.asSubHeading()?.let {
                        // The subheading is a resource id, resolved to a string here during
                        // composition; with no id the subheading is set to null.
                        asString(resId = it)
                    }

                    // Configure optional action
                    snackbarDataState.action = screenState.updateState.asAction()

                    // Configure optional on click lambda
                    snackbarDataState.onClick =
                        screenState.updateState.onClick(context = LocalContext.current)

                    // Display snackbar with heading and duration
                    screenState.updateState.asHeading()
                        ?.let { heading ->
                            Snackbar(
                                snackbarPresenter,
                                heading,
                                null,
                                screenState.updateState.asSnackbarDuration()
                            )
                        }
                }
                // Once an update succeeds, any snackbar left from an earlier in-progress or error
                // state is cleared.
                UpdateNotificationSettingsState.Success -> snackbarPresenter.dismiss()

                // With no update state at all, the snackbar is dismissed too.
                null -> snackbarPresenter.dismiss()
            }
        }
    }
}
