/*
 * Renders one device as a clickable row, followed by up to three optional hint bars: hub status,
 * offline, and connectivity issue. Each click target is a remembered function object that hands
 * this same device to onDeviceClicked, so the row and every clickable bar report the same device.
 * DeviceHintBarFactory decides the hub and offline bars from the device alone, while the
 * connectivity bar reads the isConnectivityIssue map. Content is an extension on ColumnScope, so
 * it must be called inside a column.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.HintBar
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.ui.screen.hintBar.DeviceHintBarFactory
import com.cymetor.shared.ui.screen.hintBar.HubHintBar

internal class DeviceCardContent(
    private val device: Device,
    private val onDeviceClicked: (Device) -> Unit,
    private val isConnectivityIssue: Map<String, Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        Column {
            DeviceItem(
                icon = device.type.asAddDeviceIcon(),
                title = device.name,
                subtitle = device.type.asLabel(),
                onClick = remember(onDeviceClicked, device) {
                    DeviceClickAction(
                        onDeviceClicked,
                        device
                    )
                }
            )
            // A null result shows no hub bar, and UNKNOWN below also shows nothing.
            DeviceHintBarFactory.showHubHintBar(device)?.let { hubHintBar ->
                when (hubHintBar) {
                    HubHintBar.ACTING_AS_HUB -> HintBar(
                        textRes = R.string.hubConnectedTitle,
                        leadingIconRes = R.drawable.ic_hub_1
                    )

                    HubHintBar.PLUG_IN_USB_C_CABLE -> HintBar(
                        textRes = R.string.hubActivateHubMode,
                        leadingIconRes = R.drawable.ic_power_plug
                    )

                    HubHintBar.UNKNOWN -> {}
                }
            }

            if (DeviceHintBarFactory.showIsOfflineHintBar(device)) {
                // The same action handles both the row click and the hint bar click
                val offlineClickAction = remember(onDeviceClicked, device) {
                    OfflineClickAction(onDeviceClicked, device)
                }
                // Unlike the connectivity bar, this bar has a trailing chevron and also receives
                // the action through HintBar's own onClick.
                HintBar(
                    textRes = R.string.noInternetConnection,
                    modifier = Modifier.clickable(
                        onClick = offlineClickAction
                    ),
                    leadingIconRes = R.drawable.ic_internet,
                    trailingIconRes = R.drawable.ic_chevron_right,
                    onClick = offlineClickAction
                )
            }

            // Connectivity issues are keyed by the device serial number
            val isDeviceConnectivityIssueState = remember(isConnectivityIssue, device) {
                // A serial number missing from the map counts as no issue. If the map holds only
                // "A1" to true, a device with serial "B2" gets false and no bar.
                mutableStateOf(isConnectivityIssue[device.id.serialNumber] ?: false)
            }

            if (isDeviceConnectivityIssueState.value) {
                HintBar(
                    textRes = R.string.deviceNotConnectedHintBarTitle,
                    modifier = Modifier.clickable(
                        onClick = remember(onDeviceClicked, device) {
                            // Like the other click objects, it only forwards this device to
                            // onDeviceClicked.
                            NotConnectedClickAction(onDeviceClicked, device)
                        }
                    ),
                    leadingIconRes = R.drawable.ic_attention_red,
                    backgroundColor = CymetorColors.PERSIAN_RED
                )
            }
        }
    }

}
