/*
 * Shows the bottom-sheet page confirming that a device was added. The public entry point first
 * sets up the sheet (closable, no internet check, title), then hands the device type and name to
 * the page overload. Whether the type is a hub decides the body text, the button label, the extra
 * hub info and the flag passed to the close callback.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.R
import com.cymetor.app.convert.asDrawableResource
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.isHub

/**
 * Entry point for the bottom-sheet host. It applies the sheet settings before drawing the page
 * from the type and name carried in the DeviceAdded data.
 */
@Composable
fun DeviceAddedScreen(
    bottomSheetData: BottomSheetData.DeviceAdded,
    bottomSheetSetup: BottomSheetSetup,
    closeBottomSheet: (Boolean) -> Unit
) {
    SetupBottomSheetView(bottomSheetSetup)
    DeviceAddedScreen(bottomSheetData.deviceType, bottomSheetData.deviceName, closeBottomSheet)
}

/**
 * Runs on each recomposition, so the sheet is marked closable again, its internet error check is
 * turned off and its title is reset every time the screen is drawn.
 */
@Composable
private fun SetupBottomSheetView(setup: BottomSheetSetup) {
    setup.shouldPreventClosing(false)
    setup.checkInternetConnectionError(false)
    setup.changeTitleScreen(asString(R.string.deviceAddedTitle))
}

@Composable
fun DeviceAddedScreen(
    deviceType: DeviceType,
    deviceName: String,
    onCloseClicked: (isDoneButtonPressed: Boolean) -> Unit
) {
    // For a hub, the button reads Done, the callback gets true and HubExtraInfo is placed below
    // the body. For any other type, the button reads Close, the callback gets false and no extra
    // content is added.
    BottomSheetPage(
        headline = asString(R.string.deviceAddedTitle),
        bodyText = getDeviceAddedTitle(deviceType, deviceName),
        imageResId = deviceType.asDrawableResource(),
        primaryActionText = if (deviceType.isHub()) {
            asString(R.string.doneButtonTitle)
        } else {
            asString(R.string.closeButtonTitle)
        },
        onPrimaryActionClicked = { onCloseClicked(deviceType.isHub()) },
        content = {
            if (deviceType.isHub()) { HubExtraInfo() }
        }
    )
}

@Composable
fun HubExtraInfo(
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so its settings are applied before the full width and
    // padding set here. The bottom padding is a single spacing, while the other sides get double
    // spacing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = Size.DOUBLE_SPACING, top = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING, bottom = Size.SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            asString(R.string.hubDeviceAddedConnectingWaveInfoTitle),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            asString(R.string.hubDeviceAddedConnectingWaveInfo),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * For a hub, the subtitle with the device name filled in is followed by a newline and the hub info
 * string, giving two lines of body text. Other types get only the subtitle.
 */
@Composable
private fun getDeviceAddedTitle(deviceType: DeviceType, deviceName: String): String =
    if (deviceType.isHub()) {
        asString(R.string.deviceAddedSubtitle, deviceName) +
                "\n" +
                asString(R.string.hubDeviceAddedInfo)
    } else {
        asString(R.string.deviceAddedSubtitle, deviceName)
    }

/**
 * Draws the page for VIEW_PLUS inside the app theme, with a close callback that does nothing.
 */
@Composable
private fun DeviceAddedScreenPreview() {
    CymetorTheme {
        Column {
            DeviceAddedScreen(
                deviceType = DeviceType.VIEW_PLUS,
                deviceName = "Cymetor View Plus",
                onCloseClicked = {}
            )
        }
    }
}
