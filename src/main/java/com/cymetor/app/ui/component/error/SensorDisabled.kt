/*
 * Builds error screens for a disabled Bluetooth or location service on top of ErrorScreen. Each
 * public composable picks its own icon and text resources. The shared private SensorDisabled links
 * the next button to an optional info callback and the more-info text to opening system settings.
 */
package com.cymetor.app.ui.component.error

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.R
import com.cymetor.app.ui.util.launchDeviceSystemSettings

@Composable
fun BluetoothDisabled() {
    // No info callback is passed here, so onInfoClicked stays null for the Bluetooth screen's next
    // button.
    SensorDisabled(R.drawable.ic_not_enable_services, R.string.bluetoothNotEnabledErrorTitle, R.string.bluetoothNotEnabledErrorSubtitle, R.string.bluetoothNotEnabledErrorButton)
}

@Composable
fun LocationServicesDisabled(onLocationInfoClicked: () -> Unit) {
    SensorDisabled(R.drawable.ic_bluetooth_missing, R.string.enableLocationTitle, R.string.enableLocationDescription, R.string.enableLocationButtonTitle, onLocationInfoClicked)
}

@Composable
private fun SensorDisabled(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    @StringRes subtitle: Int,
    @StringRes buttonTitle: Int,
    onInfoClicked: (() -> Unit)? = null,
) {
    // The lambda is remembered with context as its key, so it is rebuilt only when the context
    // changes.
    val context = LocalContext.current
    // The secondary action opens the device's system settings
    val launchSettings = remember(context) {
        { context.launchDeviceSystemSettings() }
    }

    // The caller's buttonTitle labels the settings action, while the next button always shows
    // showMoreInfoText and runs onInfoClicked.
    ErrorScreen(
        icon = icon,
        title = title,
        subtitle = subtitle,
        nextButtonTitle = R.string.showMoreInfoText,
        moreInfoText = buttonTitle,
        onNextClick = onInfoClicked,
        onMoreInfoClick = launchSettings,
    )
}
