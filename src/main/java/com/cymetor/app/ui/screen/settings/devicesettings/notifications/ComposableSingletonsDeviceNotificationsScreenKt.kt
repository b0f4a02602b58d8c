/*
 * Holds four fixed composable lambdas, each rendering DeviceNotificationsScreen in one state:
 * loaded, loaded with a permission-denied update error, settings still loading, and both loads
 * failed. Each lambda is built once by composableLambdaInstance with its own integer key. It is
 * then cast to a function of Composer and Int so it can be called as composable content, and the
 * object-wide suppression covers those unchecked casts. Every callback is a no-op, so interacting
 * with these renderings changes nothing.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.AsyncOperationState

// Preview content for DeviceNotificationsScreen in its different states.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsDeviceNotificationsScreenKt {
    /**
     * The key passed equals the number in the field name, so each lambda gets a distinct group
     * key.
     */
    internal val lambda_270153794 = composableLambdaInstance(
        -270153794,
        false,
    ) @Composable {
        // Both asynchronous parts succeed and the third state argument keeps its default, giving
        // the plain loaded screen.
        DeviceNotificationsScreen(
            state =
                DeviceNotificationsScreenState(
                    AsyncOperationState.Success("Room"),
                    AsyncOperationState.Success(mockNotificationSettings()),
                ),
            onMuteAccessRequested = noOpFunction(),
            onSwitchChecked = noOpFunction<SensorType, Boolean>(),
            onSnackbarDismissed = noOpFunction(),
            onSnackbarActionClicked = noOpFunction(),
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda789186030 = composableLambdaInstance(
        789186030,
        false,
    ) @Composable {
        // Same loaded data as the first lambda, plus NotificationPermissionDeniedError as the
        // third state argument.
        DeviceNotificationsScreen(
            state =
                DeviceNotificationsScreenState(
                    AsyncOperationState.Success("Room"),
                    AsyncOperationState.Success(mockNotificationSettings()),
                    UpdateNotificationSettingsState.NotificationPermissionDeniedError,
                ),
            onMuteAccessRequested = noOpFunction(),
            onSwitchChecked = noOpFunction<SensorType, Boolean>(),
            onSnackbarDismissed = noOpFunction(),
            onSnackbarActionClicked = noOpFunction(),
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda1745979025 = composableLambdaInstance(
        1745979025,
        false,
    ) @Composable {
        // Only notificationSettings is set, to InProgress; every other state field keeps its
        // default.
        DeviceNotificationsScreen(
            state = DeviceNotificationsScreenState(notificationSettings = AsyncOperationState.InProgress),
            onMuteAccessRequested = noOpFunction(),
            onSwitchChecked = noOpFunction<SensorType, Boolean>(),
            onSnackbarDismissed = noOpFunction(),
            onSnackbarActionClicked = noOpFunction(),
        )
    } as Function2<Composer, Int, Unit>

    internal val lambda63768804 = composableLambdaInstance(
        63768804,
        false,
    ) @Composable {
        // Both asynchronous parts are Error, giving the failed-load rendering.
        DeviceNotificationsScreen(
            state =
                DeviceNotificationsScreenState(
                    AsyncOperationState.Error,
                    AsyncOperationState.Error,
                ),
            onMuteAccessRequested = noOpFunction(),
            onSwitchChecked = noOpFunction<SensorType, Boolean>(),
            onSnackbarDismissed = noOpFunction(),
            onSnackbarActionClicked = noOpFunction(),
        )
    } as Function2<Composer, Int, Unit>
}
