package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.component.BatteryBar
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.getName

/**
 * Screen content: status, sources and confirmation stacked in one full-screen column that scrolls
 * when taller than the screen.
 */
@Composable
fun DeviceSettingsDetailContent(
    device: Device?,
    onBackButtonPressed: () -> Unit,
    unit: Unit,
    onErrorMessageConsumed: () -> Unit
) {
    val currentDevice = device
        ?: TODO("Maybe return error is unknown device?")
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
    ) {
        DeviceStatus(
            currentDevice,
            currentDevice.batteryLevel,
            currentDevice.deviceType
        )
        Sources(
            device = currentDevice,
            emptyList(),
            onSourceSwitched = { _, _, _ -> }
        )
        // Confirming only calls onBackButtonPressed; onNavigateUp does nothing on this screen.
        ConfirmationButtons(
            onConfirmationButtonPressed = {
                onBackButtonPressed()
            },
            onNavigateUp = { },
            enable = true,
            visible = false
        )
    }
}

// Status section: a title and a card with the device type icon, followed by either the
// hub status or the device name with battery level or USB-C power information.
@Composable
private fun DeviceStatus(device: Device, batteryLevel: Int?, deviceType: DeviceType) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The current locale is passed so upper-casing follows the user's language rules.
        Text(
            text = R.string.deviceStatus.asString().toUpperCase(Locale.current),
            modifier = Modifier.padding(
                horizontal = Size.DOUBLE_SPACING,
                vertical = Size.SPACING
            ),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = Size.DOUBLE_SPACING),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed-width box centers the icon, so the text column starts at the same
                // offset whatever the icon's size.
                Box(
                    modifier = Modifier.width(Size.SelectableRowItem.LEADING_ICON_BOX_WIDTH),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is decorative; the device name next to it carries the meaning, so
                    // no content description is set.
                    Image(
                        imageVector = ImageVector.vectorResource(id = asAddDeviceIcon(deviceType)),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = Size.DOUBLE_SPACING),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)

                    )
                }

                // A hub shows HubStatus in place of the whole name and battery column.
                if (device.isHub()) {
                    HubStatus(
                        device = device,
                    )
                } else {
                    // The very large weight makes this column take all width left after the icon
                    // box, which pushes the battery bar to the right edge through SpaceBetween.
                    Column(
                        modifier = Modifier
                            .weight(Float.MAX_VALUE)
                            .padding(end = Size.DOUBLE_SPACING)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // One ellipsized line keeps the card height fixed for long device
                            // names.
                            ListItemText(
                                text = getName(device),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )

                            // The battery bar appears only for devices not powered by USB-C that
                            // report a level; a null level shows nothing here, not an empty bar.
                            if (!device.isPoweredByUsbC() && batteryLevel != null) {
                                Box(
                                    modifier = Modifier
                                        .padding(Size.HALF_SPACING),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    BatteryBar(batteryLevel = batteryLevel)
                                }
                            }
                        }

                        // This mirrors the check above, so a USB-C device shows the plug icon and
                        // "powered" text instead of a battery bar, never both.
                        if (device.isPoweredByUsbC()) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_power_plug),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = Size.HALF_SPACING),
                                    tint = MaterialTheme.colorScheme.onSecondary
                                )
                                ListItemSecondaryText(
                                    text = R.string.batteryStatusPowered.asString(),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview uses the first USB-C device from DeviceProvider; first throws NoSuchElementException
 * if the provider has none.
 */
@Preview
@Composable
private fun PreviewDeviceSettingsDetailScreenStatusPowered(
    @PreviewParameter(DeviceProvider::class) devices: List<Device>
) {
    MaterialTheme {
        DeviceSettingsDetailContent(
            onBackButtonPressed = {},
            device = devices.first { it.isPoweredByUsbC() },
            unit = Unit,
            onErrorMessageConsumed = {}
        )
    }
}

/**
 * The preview uses the first device not powered by USB-C, so it reaches the battery branch; first
 * throws if there is none.
 */
@Preview
@Composable
private fun PreviewDeviceSettingsDetailScreenStatusBatteryGood(
    @PreviewParameter(DeviceProvider::class) devices: List<Device>
) {
    MaterialTheme {
        DeviceSettingsDetailContent(
            onBackButtonPressed = {},
            device = devices.first { !it.isPoweredByUsbC() },
            unit = Unit,
            onErrorMessageConsumed = {}
        )
    }
}
