/*
 * Models the result of saving notification settings as five singleton states. ScaffoldContent
 * shows a snackbar for InProgress and the errors, and dismisses it on Success.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

sealed class UpdateNotificationSettingsState {
    object NetworkError : UpdateNotificationSettingsState()
    object UnexpectedError : UpdateNotificationSettingsState()
    object NotificationPermissionDeniedError : UpdateNotificationSettingsState()
    object InProgress : UpdateNotificationSettingsState()
    object Success : UpdateNotificationSettingsState()
}
