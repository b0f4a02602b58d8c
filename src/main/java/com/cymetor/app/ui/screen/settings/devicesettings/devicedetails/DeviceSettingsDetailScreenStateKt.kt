/*
 * Shows the reconnecting snackbar exactly when the summary holds an air-purifier configuration
 * delta.
 */
@file:JvmName("DeviceSettingsDetailScreenStateKt")

package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

internal fun DeviceSettingsDetailScreenState.DeviceSummary.shouldShowReconnectingSnackbar(): Boolean =
    airPurifierConfigDelta != null
