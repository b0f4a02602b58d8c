/*
 * Maps each UpdateNotificationSettingsState to the parts of a status message: heading and
 * subheading string resources, a leading spinner or icon, a trailing action icon, a tap handler
 * and a snackbar duration. Each function is its own when over the same state. If a state is added,
 * the four without an else branch fail to compile until they handle it, while onClick and asAction
 * silently return null for it.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.util.launchAppSettings
import kotlin.reflect.KFunction0

// Only the permission error offers a tap action, which opens the app's system settings.
@Composable
fun UpdateNotificationSettingsState.onClick(context: Context): KFunction0<Unit>? =
  when (this) {
    UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
      context::launchAppSettings
    else -> null
  }

/**
 * Works with onClick: only the permission error gets the chevron, which is also the only state
 * given a tap handler, so the icon never appears without one.
 */
@Composable
fun UpdateNotificationSettingsState.asAction(): Action.VectorIcon? =
  when (this) {
    UpdateNotificationSettingsState.NotificationPermissionDeniedError -> {
      Action.VectorIcon(resId = R.drawable.ic_chevron_right)
    }
    else -> null
  }

/**
 * Indefinite keeps InProgress and the permission error on screen until they are dismissed or
 * replaced; Success and both other errors use Short.
 */
fun UpdateNotificationSettingsState.asSnackbarDuration(): SnackbarDuration =
    when (this) {
      UpdateNotificationSettingsState.InProgress,
      UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
        SnackbarDuration.Indefinite
      UpdateNotificationSettingsState.Success,
      UpdateNotificationSettingsState.NetworkError,
      UpdateNotificationSettingsState.UnexpectedError -> SnackbarDuration.Short
    }

@StringRes
fun UpdateNotificationSettingsState.asSubHeading(): Int? {
    return when (this) {
      UpdateNotificationSettingsState.InProgress -> null
      UpdateNotificationSettingsState.NetworkError -> R.string.errorNetworkSubtitleAlternate
      UpdateNotificationSettingsState.UnexpectedError -> R.string.errorGenericSubtitle
      UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
        R.string.errorNotificationPermissionSubtitle
      UpdateNotificationSettingsState.Success -> null
    }
  }

@StringRes
fun UpdateNotificationSettingsState.asHeading(): Int? {
    return when (this) {
      UpdateNotificationSettingsState.InProgress -> R.string.updatingNotificationSettingsStatus
      UpdateNotificationSettingsState.Success -> null
      UpdateNotificationSettingsState.NetworkError -> R.string.errorNetworkTitle
      UpdateNotificationSettingsState.UnexpectedError -> R.string.errorGenericTitle
      UpdateNotificationSettingsState.NotificationPermissionDeniedError ->
        R.string.errorNotificationPermissionTitle
    }
  }

/**
 * Both the network and the generic error show the attention icon, the permission error shows the
 * bell instead, and Success returns null, as its heading does.
 */
fun UpdateNotificationSettingsState.asLeading(): Leading? {
    return when (this) {
      UpdateNotificationSettingsState.InProgress -> Leading.Loading
      UpdateNotificationSettingsState.Success -> null
      UpdateNotificationSettingsState.NetworkError,
      UpdateNotificationSettingsState.UnexpectedError -> {
        Leading.VectorIcon(R.drawable.ic_attention)
      }
      UpdateNotificationSettingsState.NotificationPermissionDeniedError -> {
        Leading.VectorIcon(R.drawable.ic_notification_bell)
      }
    }
  }
