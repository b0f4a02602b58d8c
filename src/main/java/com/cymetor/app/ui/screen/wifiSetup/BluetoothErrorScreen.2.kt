package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

@PreviewAll
@Composable
internal fun BluetoothErrorScreenPreview() {
    BluetoothConnectionErrorScreen(
        onContactSupportClick = noOpFunction(),
        onCancelClick = noOpFunction(),
        onSettingsClick = noOpFunction(),
    )
}

/**
 * The primary button opens settings so Bluetooth can be allowed. Support stays a secondary
 * underlined link in extraContent rather than the base's onContactSupportClick parameter.
 */
@Composable
fun BluetoothConnectionErrorScreen(
    onContactSupportClick: () -> Unit,
    onCancelClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AddDeviceErrorBase(
        onCancelClick = onCancelClick,
        modifier = modifier,
        titleText = asString(R.string.bleNotSupportedOs),
        bodyText = asString(R.string.youHaveNotAllowedTheAppToUseBluetooth),
        mainText = null,
        primaryButtonText = asString(R.string.openSettings),
        onPrimaryButtonClick = onSettingsClick,
        extraContent = {
            TextButton(onClick = onContactSupportClick) {
                // Unlike the Wi-Fi setup error link, no TextAlign is set, so this text keeps the
                // default alignment.
                Text(
                    text = asString(R.string.contactSupportTitle),
                    color = CymetorColors.APP_SELECTED,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        },
    )
}
