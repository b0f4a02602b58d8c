/*
 * Maps each notification-settings update state to the parts of a status snackbar: leading spinner
 * or icon, heading and subheading string resources, display duration, trailing action and click
 * handler. The first four mappings list every state explicitly, so adding a state forces them to
 * be updated, while asAction and onClick fall back to null through else. Success produces no
 * leading, heading or subheading. The JvmName annotation names the generated Java class for these
 * top-level functions NotificationsScreenStateKt.
 */
@file:JvmName("NotificationsScreenStateKt")

package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cymetor.app.R
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.util.launchAppSettings
import kotlin.reflect.KFunction

/**
 * Network and unexpected errors share the attention icon, the permission error shows a bell, and
 * in progress shows a loading indicator.
 */
fun UpdateNotificationSettingsState.asLeading(): Leading? = when (this) {
    UpdateNotificationSettingsState.InProgress -> Leading.Loading
    UpdateNotificationSettingsState.NetworkError -> Leading.VectorIcon(R.drawable.ic_attention)
    UpdateNotificationSettingsState.UnexpectedError -> Leading.VectorIcon(R.drawable.ic_attention)
    UpdateNotificationSettingsState.NotificationPermissionDeniedError -> Leading.VectorIcon(R.drawable.ic_notification_bell)

    UpdateNotificationSettingsState.Success -> null
}

fun UpdateNotificationSettingsState.asHeading(): Int? = when (this) {
    UpdateNotificationSettingsState.InProgress -> R.string.updatingNotificationSettingsStatus
    UpdateNotificationSettingsState.NetworkError -> R.string.errorNetworkTitle
    UpdateNotificationSettingsState.UnexpectedError -> R.string.errorGenericTitle
    UpdateNotificationSettingsState.NotificationPermissionDeniedError -> R.string.errorNotificationPermissionTitle

    UpdateNotificationSettingsState.Success -> null
}

/**
 * Only the three error states get explanatory subtext; in progress shows a heading alone.
 */
fun UpdateNotificationSettingsState.asSubHeading(): Int? = when (this) {
    UpdateNotificationSettingsState.InProgress -> null
    UpdateNotificationSettingsState.Success -> null

    UpdateNotificationSettingsState.NetworkError -> R.string.errorNetworkSubtitleAlternate
    UpdateNotificationSettingsState.UnexpectedError -> R.string.errorGenericSubtitle
    UpdateNotificationSettingsState.NotificationPermissionDeniedError -> R.string.errorNotificationPermissionSubtitle
}

/**
 * In progress and the permission error stay on screen with no timeout, since the first is still
 * running and the second needs the user to act; other outcomes dismiss after a short time.
 */
fun UpdateNotificationSettingsState.asSnackbarDuration(): SnackbarDuration = when (this) {
    UpdateNotificationSettingsState.InProgress -> SnackbarDuration.Indefinite
    UpdateNotificationSettingsState.NotificationPermissionDeniedError -> SnackbarDuration.Indefinite

    UpdateNotificationSettingsState.Success -> SnackbarDuration.Short
    UpdateNotificationSettingsState.NetworkError -> SnackbarDuration.Short
    UpdateNotificationSettingsState.UnexpectedError -> SnackbarDuration.Short
}

@Composable
fun UpdateNotificationSettingsState.asAction(): Action.VectorIcon? = when (this) {
    UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
        Action.VectorIcon(R.drawable.ic_chevron_right)

    else -> null
}

// Only the permission error is clickable; it opens the app's system settings.
@Composable
fun UpdateNotificationSettingsState.onClick(
    context: Context
): KFunction<Unit>? = when (this) {
    // Keyed on context, remember returns the same function reference while the context is
    // unchanged and builds a new one when it changes.
    UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
        remember(context) { context::launchAppSettings }

    else -> null
}
