package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device

@Composable
private fun ConnectivitySettings(device: Device, wifi: WiFi?, onClick: (Device) -> Unit) {
    WifiSettingsItem(device, wifi?.ssid, onClick)
}

@Composable
private fun WifiSettingsItem(device: Device, ssid: String?, onClick: (Device) -> Unit) {
    // The SSID line appears only when isOffline is explicitly false and the SSID is non-empty, so
    // an unknown (null) status shows no network name.
    val network =
        if (device.isOffline == false && !ssid.isNullOrEmpty()) {
            R.string.wifiSetupCardSubSubTitle.asString(ssid)
        } else null

    // Only an explicit true counts as offline, so a null isOffline still reads as connected here
    // and keeps the Wi-Fi icon below.
    val state =
        if (device.isOffline == true) {
            R.string.wifiSetupCardNoNetwork.asString()
        } else {
            R.string.wifiSetupCardTitleConnected.asString()
        }
    val title = R.string.wifiSetupCardTitle.asString()
    val icon =
        if (device.isOffline == true) {
            R.drawable.ic_no_network
        } else {
            R.drawable.ic_wifi
        }
    // The whole row is clickable and hands back the same device it was drawn for.
    SelectableRowItem(
        title = title,
        onClick = {
            onClick(device)
        },
        iconRes = icon,
        trailing = {
            Icon(Icons.Rounded.ChevronRight, null)
        },
        subtitle = state,
        subSubtitle = network,
    )
}

@Composable
private fun DeviceTroubleshooting(
    onResetConnectivity: () -> Unit,
    onResetUiSettings: () -> Unit,
    shouldShowResetConnectivity: Boolean,
    shouldShowResetUiSettings: Boolean
) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each reset entry is shown independently, and either flag being false drops its row.
            if (shouldShowResetConnectivity) {
                TroubleShootingItemInfo(
                    title = R.string.resetConnectivityPageTitle.asString(),
                    onClick = onResetConnectivity
                )
                // The divider is drawn with the connectivity item, so it appears whenever that
                // item does.
                HorizontalDivider()
            }
            if (shouldShowResetUiSettings) {
                TroubleShootingItemInfo(
                    title = R.string.resetGlowIndicatorPageTitle.asString(),
                    onClick = onResetUiSettings
                )
            }
        }
    }
}
