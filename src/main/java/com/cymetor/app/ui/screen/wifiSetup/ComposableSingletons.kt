/*
 * Holds composable lambdas as fields of one object, so each is built once and the same instance
 * can be passed wherever it is needed. Some render whole Wi-Fi setup screens with fixed sample
 * state and do-nothing callbacks from the preview helpers. Others are small pieces: underlined
 * link texts and padded chevron or edit icons. No field reads or changes another, so they can be
 * used in any order.
 */
package com.cymetor.app.ui.screen.wifiSetup

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

/**
 * As a Kotlin object, its fields are created together on first access and then kept, so repeated
 * reads return the same lambda instance.
 */
internal object ComposableSingletons {

    /**
     * The fixed 0.5f value shows the progress screen in its half-done state.
     */
    val resetConnectivityProgressLambda: @Composable (() -> Unit) = {
        ProgressScreen(
            state = ResetConnectivityState.Progress(0.5f)
        )
    }

    /**
     * Opens with NONE preselected, and every callback does nothing.
     */
    val selectSecurityTypeLambda: @Composable (() -> Unit) = {
        SelectWifiSecurityType(
            initialSecurityType = WifiSecurityType.NONE,
            onScreenTrack = noOpFunction(),
            onSecurityTypeClicked = noOpValueFunction()
        )
    }

    @SuppressLint("ComposableNaming")
    val setupWifiManuallyTextButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = R.string.addDeviceWifiSetupChooseAnotherWifi.asString(),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.titleSmall,
            textDecoration = TextDecoration.Underline,
        )
    }

    /**
     * Pairs the sample SSID "Wifi01" with WPA_WPA2, so both settings rows show a value.
     */
    val setupWifiManuallyScreenLambda: @Composable (() -> Unit) = {
        SetupWifiManually(
            state = WifiSetupScreenState.SetupWifiManually(
                wifiSsid = "Wifi01",
                wifiSecurityType = WifiSecurityType.WPA_WPA2
            ),
            onEditWifiSsidItemClicked = noOpFunction(),
            onSecurityItemClicked = noOpFunction(),
            onNextButtonClicked = noOpFunction(),
            onFindWifisClicked = noOpFunction(),
            onScreenTrack = noOpFunction(),
        )
    }

    @SuppressLint("ComposableNaming")
    val setupWifiManuallyChevronLambda: @Composable (() -> Unit) = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = 0.dp)
        )
    }

    @Suppress("ComposableNaming")
    val setupWifiManuallyEditLambda: @Composable (() -> Unit) = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit_icon),
            contentDescription = R.string.editButtonTitle.asString(),
            modifier = Modifier
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = 0.dp),
            colorFilter = ColorFilter.tint(CymetorColors.SILVER)
        )
    }

    @Suppress("ComposableNaming")
    val statusDisconnectedScreenLambda: @Composable (() -> Unit) = {
        StatusDisconnectedScreen(
            "Ssid",
            onFindWifisClicked = noOpFunction(),
            onScreenTrack = noOpFunction(),
            onContactSupport = noOpFunction(),
            onRetryClicked = noOpFunction()
        )
    }

    @Suppress("ComposableNaming")
    val statusDisconnectedContactSupportLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = R.string.contactSupportTitle.asString(),
            color = CymetorColors.APP_SELECTED,
            style = MaterialTheme.typography.titleSmall,
            textDecoration = TextDecoration.Underline,
        )
    }
}
