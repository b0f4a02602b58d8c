package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Preview for the Wi-Fi setup error layout, with every callback a no-op.
 */
@PreviewAll
@Composable
internal fun AddWifiSetupErrorPreview() {
    AddWifiSetupError(
        onContactSupportClick = noOpFunction(),
        onCancelClick = noOpFunction(),
    )
}

@Composable
internal fun AddWifiSetupError(
    onContactSupportClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // mainText is null and no primary button is passed, so the only actions here are cancel and
    // the support link. Support is reached only through this link, not through the base's
    // onContactSupportClick parameter.
    AddDeviceErrorBase(
        onCancelClick = onCancelClick,
        modifier = modifier,
        titleText = asString(R.string.addWifiSetupErrorTitle),
        bodyText = asString(R.string.addWifiConnectionErrorTitle02),
        mainText = null,
        extraContent = {
            TextButton(onClick = onContactSupportClick) {
                Text(
                    text = asString(R.string.addDeviceErrorContactSupportTitle),
                    color = CymetorColors.APP_SELECTED,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        },
    )
}
