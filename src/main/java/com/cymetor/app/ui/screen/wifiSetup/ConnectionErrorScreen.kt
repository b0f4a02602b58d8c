package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * This preview and the next one render both branches of isProxyError.
 */
@PreviewAll
@Composable
private fun ConnectionErrorScreenPreview() {
    ConnectionErrorScreen(
        isProxyError = false,
        onChooseAnotherWifiClick = noOpFunction(),
        onContactSupportClick = noOpFunction(),
        onCancelClick = noOpFunction(),
        onEnterPasswordClick = noOpFunction(),
    )
}

@PreviewAll
@Composable
private fun ConnectionErrorScreenProxyPreview() {
    ConnectionErrorScreen(
        isProxyError = true,
        onChooseAnotherWifiClick = noOpFunction(),
        onContactSupportClick = noOpFunction(),
        onCancelClick = noOpFunction(),
        onEnterPasswordClick = noOpFunction(),
    )
}

/**
 * isProxyError swaps the body text and removes both retry actions, so onEnterPasswordClick and
 * onChooseAnotherWifiClick are never reachable for a proxy error.
 */
@Composable
fun ConnectionErrorScreen(
    isProxyError: Boolean,
    onChooseAnotherWifiClick: () -> Unit,
    onContactSupportClick: () -> Unit,
    onCancelClick: () -> Unit,
    onEnterPasswordClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Here support goes through the base's own onContactSupportClick parameter, not a link in
    // extraContent.
    AddDeviceErrorBase(
        onContactSupportClick = onContactSupportClick,
        onCancelClick = onCancelClick,
        modifier = modifier,
        titleText = asString(R.string.addDeviceWifiSetupErrorFailedToConnectTitle),
        bodyText = if (isProxyError) {
            asString(R.string.addDeviceNoProxySupport)
        } else {
            asString(R.string.addDeviceWifiSetupErrorFailedToConnectDescription)
        },
        extraContent = {
            if (!isProxyError) {
                // Enter the password again
                TextButton(onClick = onEnterPasswordClick) {
                    // With a proxy error, extraContent emits nothing and only cancel and support
                    // remain.
                    Text(
                        text = asString(R.string.addDeviceWifiSetupEnterPassword),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
                // Choose another network
                TextButton(onClick = onChooseAnotherWifiClick) {
                    Text(
                        text = asString(R.string.addDeviceWifiSetupChooseAnotherWifi),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
        },
    )
}
