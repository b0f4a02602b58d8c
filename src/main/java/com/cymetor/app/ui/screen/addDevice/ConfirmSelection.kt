/*
 * Renders the confirm step of adding a device: a banner for the device type, a card with a
 * device-name row and a home row, an italic caption, and an add button. All data comes from
 * AddDeviceScreenState.ConfirmSelection. The shown name is state.deviceName, or the device type's
 * label when that is null. Clicks are not handled here; each is passed out through a callback, and
 * the edit, select-home and add callbacks all receive that shown name. ConfirmSelection lays out
 * the screen and hands the card to ConfirmedDeviceCardItems, which works out the same name again
 * from the same state.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.mock.account.HomesMockData

/**
 * The caller supplies all behaviour. Note that onSelectHomeClicked receives the device's shown
 * name, not the home's name.
 */
@Composable
fun ConfirmSelection(
    state: AddDeviceScreenState.ConfirmSelection,
    onScreenView: () -> Unit,
    onEditDeviceClicked: (text: String) -> Unit,
    onSelectHomeClicked: (text: String) -> Unit,
    onAddDeviceClicked: (text: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen-view callback goes to OnResume instead of being called in the body, where it
    // would fire again on every recomposition.
    OnResume(onScreenView)

    // Three sections are stacked: the banner, a weighted middle column, and the button box.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = Size.SPACING)
    ) {
        // Device Image Banner
        val deviceType = DeviceType.fromSerialNumber(state.serialNumber)
        // With a null deviceName, the shown name falls back to the label of the type resolved from
        // the serial number. The card rows repeat this same expression, so any change must be made
        // in both places or the banner and the name row will disagree.
        val deviceName = state.deviceName ?: deviceType.asLabel()
        // The banner asks for 45% of the column's height; the weighted middle column then takes
        // only what the banner and button leave.
        DeviceImageBanner(
            deviceType = deviceType,
            label = deviceName,
            modifier = Modifier
                .fillMaxHeight(0.45f)
                .padding(bottom = Size.DOUBLE_SPACING)
        )

        // weight(1f) makes this column fill the leftover height, which keeps the add button at the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING)
        ) {
            // Card Items
            ConfirmedDeviceCardItems(
                state = state,
                onEditDeviceClicked = onEditDeviceClicked,
                onSelectHomeClicked = {
                    onSelectHomeClicked.invoke(deviceName)
                }
            )

            // Selected Device Info
            Text(
                text = asString(R.string.addDeviceSelectedDeviceCaption),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Italic,
                modifier = Modifier
                    .padding(start = Size.TRIPLE_SPACING)
            )
        }

        // Add Device Button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DevicesFound.BUTTON_PADDING),
            contentAlignment = Alignment.Center
        ) {
            // On tap, the button passes the shown name, so a fallback label is forwarded the same
            // way as a user-entered name.
            SimpleRoundedButton(
                text = asString(R.string.addDeviceButtonTitle2),
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                onClick = { onAddDeviceClicked.invoke(deviceName) },
            )
        }
    }
}

/**
 * Takes a no-argument home callback because ConfirmSelection has already bound the device name
 * into it.
 */
@Composable
private fun ConfirmedDeviceCardItems(
    state: AddDeviceScreenState.ConfirmSelection,
    onEditDeviceClicked: (text: String) -> Unit,
    onSelectHomeClicked: () -> Unit,
) {
    // The card sits inside the weighted column, so its height is bounded by the space that column
    // has left.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer
        ),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline),
    ) {
        // The rows scroll inside the card, so both stay reachable when the leftover height is too
        // small to show them.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
        ) {
            // Device row
            val deviceType = DeviceType.fromSerialNumber(state.serialNumber)
            val deviceName = state.deviceName ?: deviceType.asLabel()
            // The trailing text and the icon description both show the resolved name, and tapping
            // the row sends that name for editing.
            SelectableRowItem(
                trailingText = deviceName,
                trailingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                onClick = { onEditDeviceClicked.invoke(deviceName) },
                caption = asString(R.string.deviceNameLabel),
                icon = deviceType.asAddDeviceIcon(),
                iconDescription = deviceName,
            )

            // A divider separates the two rows.
            Divider()

            // Home row
            SelectableRowItem(
                trailingText = state.selectedHome.name,
                trailingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                onClick = onSelectHomeClicked,
                caption = asString(R.string.addDeviceSelectedDeviceLocationSubtitle),
                icon = R.drawable.ic_home_icon,
                iconDescription = asString(R.string.locationTypeHome),
            )
        }
    }
}

/**
 * Builds sample state from mock data with no-op callbacks. first() throws if HomesMockData.homes
 * is empty.
 */
@Composable
private fun ConfirmedDevicePreview() {
    ConfirmSelection(
        state = AddDeviceScreenState.ConfirmSelection(
            deviceName = "My device name",
            serialNumber = "2930010000",
            selectedHome = HomesMockData.homes.first(),
        ),
        onScreenView = noOpFunction(),
        onEditDeviceClicked = noOpValueFunction(),
        onSelectHomeClicked = noOpValueFunction(),
        onAddDeviceClicked = noOpValueFunction(),
    )
}
