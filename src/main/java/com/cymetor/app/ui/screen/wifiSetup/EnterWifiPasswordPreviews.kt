/*
 * Shows the Wi-Fi password step in a design-time preview and defines an underlined label for
 * picking another network. The preview builds an EnterWifiPassword state with a fixed SSID and
 * passes it to the EnterWifiPassword composable inside CymetorPreview, with callbacks from the
 * noOp helpers. The label resolves its string resource and takes the titleSmall style and
 * secondary colour from MaterialTheme, so it follows the active theme.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.CymetorPreview
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

object EnterWifiPasswordPreviews {

    @Preview
    @Composable
    fun EnterWifiPassword() {
        CymetorPreview {
            // Only wifiSsid is supplied to this state, so the network name is the one input this
            // preview varies.
            val enterWifiPassword = WifiSetupScreenState.EnterWifiPassword(
                wifiSsid = "WiFi 01"
            )
            // The save handler uses noOpValueFunction, while the find and screen-track handlers
            // use noOpFunction.
            EnterWifiPassword(
                state = enterWifiPassword,
                onFindWifisClicked = noOpFunction(),
                onScreenTrack = noOpFunction(),
                onWifiPasswordSaveClicked = noOpValueFunction()
            )
        }
    }

    // Underlined label used as the content of a TextButton
    val ChooseAnotherWifi: @Composable RowScope.() -> Unit = {
        val text = asString(R.string.addDeviceWifiSetupChooseAnotherWifi)
        Text(
            text = text,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.secondary,
            textDecoration = TextDecoration.Underline
        )
    }

}
