/*
 * Supplies design-time previews for the SSID-entry step of Wi-Fi setup and for the Wi-Fi icon on
 * its own. EnterWifiSsid gets a fixed device SSID and callbacks from the noOp helpers, and the
 * icon preview draws the ic_wifi vector, both wrapped in CymetorPreview.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.util.preview.CymetorPreview
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

object EnterWifiSsidPreviews {

    @Preview
    @Composable
    fun EnterWifiSsid() {
        CymetorPreview {
            // onNextClicked is the one handler built with noOpValueFunction.
            EnterWifiSsid(deviceSsid = "My Network", onScreenTrack = noOpFunction(), onNextClicked = noOpValueFunction())
        }
    }

    /**
     * Draws ic_wifi alone, outside any screen layout, tinted with the theme's surfaceTint and
     * padded by double spacing at the start and half spacing at the end.
     */
    @Preview
    @Composable
    private fun Ic_wifi_selected() {
        CymetorPreview {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_wifi),
                contentDescription = null,
                modifier = Modifier.padding(start = Size.DOUBLE_SPACING, end = Size.HALF_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}
