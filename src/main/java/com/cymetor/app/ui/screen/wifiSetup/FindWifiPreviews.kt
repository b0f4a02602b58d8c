package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.CymetorPreview
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import kotlin.collections.emptySet
import kotlin.collections.setOf

/**
 * DoNotSeeMyWifi takes the fixed CymetorColors.APP_SELECTED rather than a MaterialTheme role, so
 * unlike the theme-driven previews it keeps one colour across themes.
 */
object FindWifiPreviews {

    @Preview
    @Composable
    fun FindWifi() {
        CymetorPreview {
            // Scanning stays true while three networks are already listed and an error is shown, so
            // one preview covers a populated list under both flags.
            val findWifi = WifiSetupScreenState.FindWifi(
                wifiNetworks = setOf(
                    WifiNetwork("Wifi 1", WifiSecurityType.WPA_WPA2),
                    WifiNetwork("Wifi 2", WifiSecurityType.WPA_WPA2),
                    WifiNetwork("Wifi 3", WifiSecurityType.WPA_WPA2)
                ),
                isScanning = true,
                hasError = true
            )
            // All callbacks are no-ops, so select, confirm, refresh and other-network actions have
            // no effect in the preview.
            FindWifi(
                screenState = findWifi,
                onWifiNotShowingClicked = noOpFunction(),
                onOtherButtonClicked = noOpFunction(),
                onRefreshClicked = noOpFunction(),
                onScreenTrack = noOpFunction(),
                onWifiNetworkConfirmed = noOpValueFunction(),
                onWifiNetworkClicked = noOpValueFunction()
            )
        }
    }

    @Preview
    @Composable
    fun FindWifiNoWifiFound() {
        CymetorPreview {
            // An empty set with scanning finished and no error isolates the empty-result case
            // from the flags used in the preview above.
            val findWifi = WifiSetupScreenState.FindWifi(
                wifiNetworks = emptySet(),
                isScanning = false,
                hasError = false
            )
            FindWifi(
                screenState = findWifi,
                onWifiNotShowingClicked = noOpFunction(),
                onOtherButtonClicked = noOpFunction(),
                onRefreshClicked = noOpFunction(),
                onScreenTrack = noOpFunction(),
                onWifiNetworkConfirmed = noOpValueFunction(),
                onWifiNetworkClicked = noOpValueFunction()
            )
        }
    }

    @Preview
    @Composable
    private fun Ic_chevron_aligned() {
        CymetorPreview {
            // CenterEnd alignment with end padding holds the chevron against the trailing edge,
            // inset by DOUBLE_SPACING.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
                alignment = Alignment.CenterEnd
            )
        }
    }

    // Underlined label used as the content of a TextButton
    val DoNotSeeMyWifi: @Composable RowScope.() -> Unit = {
        val text = asString(R.string.addDeviceWifiSetupIDoNotSeeMyWifi)
        Text(
            text = text,
            style = MaterialTheme.typography.titleSmall,
            color = CymetorColors.APP_SELECTED,
            textDecoration = TextDecoration.Underline
        )
    }
}
