package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asRelativeDateString
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.formatDate
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.converter.toRelativeDate
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.ui.screen.hintBar.DeviceHintBarFactory
import com.cymetor.shared.ui.screen.hintBar.HubHintBar

/**
 * Renders the device info header and card. onClick is wired only to the hub row, not to the other
 * items.
 */
@Composable
private fun DeviceInfo(
    device: Device,
    chipsAndVersions: List<ChipAndVersion>,
    isFirmwareUpdateSupported: Boolean,
    onClick: () -> Unit
) {
    // The section title is upper-cased with the current locale, so casing follows the user's
    // language rules.
    Text(
        text = asString(R.string.deviceInfo).toUpperCase(Locale.current),
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.DOUBLE_SPACING + Size.HALF_SPACING,
            bottom = Size.SPACING
        ),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.DOUBLE_SPACING * 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DeviceInfoItem(
                labelRes = R.string.locationName,
                value = device.home.name
            )
            DeviceInfoItem(
                labelRes = R.string.deviceName,
                value = device.roomName.toString()
            )

            HorizontalDivider(
                modifier = Modifier.padding(
                    vertical = Size.DOUBLE_SPACING * 2
                )
            )
            // This block, including its trailing divider, appears only when a reported mode
            // exists. A missing or unconvertible timestamp still shows the "last connection" row,
            // with an empty value.
            device.connectivityMetaData?.reportedMode?.let { reportedMode ->
                val lastConnectedWith = asLabel(reportedMode.mode, device)
                val relativeDateString = reportedMode
                    .timeStamp
                    ?.asLocalDateTime()
                    ?.toRelativeDate()
                    ?.asRelativeDateString()

                DeviceInfoItem(
                    labelRes = R.string.lastConnectedWith,
                    value = lastConnectedWith
                )

                DeviceInfoItem(
                    labelRes = R.string.lastConnection,
                    value = relativeDateString.orEmpty()
                )

                HorizontalDivider(
                    modifier = Modifier.padding(
                        vertical = Size.DOUBLE_SPACING * 2
                    )
                )
            }
            // A null state from showHubHintBar hides the hub row entirely. Every state opens the
            // same onClick, and only the unplugged USB-C state is flagged as a warning.
            DeviceHintBarFactory.showHubHintBar(device)?.let { state ->
                when (state) {
                    HubHintBar.ACTING_AS_HUB -> {
                        DeviceInfoItem(
                            labelRes = R.string.devicesHub,
                            value = asString(R.string.hubConnectedTitle),
                            onClick = onClick
                        )
                    }

                    HubHintBar.PLUG_IN_USB_C_CABLE -> {
                        DeviceInfoItem(
                            labelRes = R.string.devicesHub,
                            value = asString(R.string.hubDisconnectedTitle),
                            isWarning = true,
                            onClick = onClick
                        )
                    }

                    HubHintBar.UNKNOWN -> {
                        DeviceInfoItem(
                            labelRes = R.string.devicesHub,
                            value = asString(R.string.unknown),
                            onClick = onClick
                        )
                    }
                }
            }
            // Only devices with hub functionality get a connectivity row. Hubs and non-hubs use
            // different labels, and the same device is passed to asLabel for both.
            if (device.hasHubFunctionality) {
                DeviceInfoItem(
                    labelRes = if (device.isHub()) R.string.connectivityMode else R.string.connectivity,
                    value = asLabel(device.connectivityMode, device = device)
                )
                HorizontalDivider(
                    modifier = Modifier.padding(
                        vertical = Size.DOUBLE_SPACING * 2
                    )
                )
            }
            DeviceInfoItem(
                labelRes = R.string.serialNumber,
                value = device.id.serialNumber
            )
            DeviceInfoItem(
                labelRes = R.string.deviceType,
                value = asLabel(device.type)
            )
            // Hubs label this date as "device added" and other devices as "measurement started". A
            // null date renders as an empty string rather than hiding the row.
            DeviceInfoItem(
                labelRes = if (device.isHub()) R.string.deviceAdded else R.string.measurementStarted,
                value = device.measurementStarted?.formatDate().orEmpty()
            )
            // When firmware updates aren't supported, chipsAndVersions is ignored and no version
            // row is drawn.
            if (isFirmwareUpdateSupported) {
                FirmwareVersionInfo(
                    labelRes = R.string.firmwareVersion,
                    chipsAndVersions = chipsAndVersions
                )
            }
        }
    }
}
