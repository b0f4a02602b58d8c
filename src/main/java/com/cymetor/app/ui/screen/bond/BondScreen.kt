/*
 * Shows the Bluetooth bonding step as a bottom sheet, through three BondScreen overloads that move
 * from a view model down to plain values. The outer one reads the device type and progress flag
 * from BondViewModel and sends the button tap to viewModel.bond with the success and failure
 * callbacks. The middle one maps the device type to an image and the bonding method to a body text
 * and a button label. The inner one renders these in BottomSheetPage.
 */
package com.cymetor.app.ui.screen.bond

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.cymetor.app.R
import com.cymetor.app.convert.asDrawableResource
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.shared.domain.model.DeviceType

@Composable
fun BondScreen(
    viewModel: BondViewModel,
    deviceName: String,
    bondingMethod: BondingMethod,
    onSuccess: () -> Unit,
    onFailure: (errorState: BluetoothBondErrorState) -> Unit,
    onScreenTrack: () -> Unit,
) {
    // The tracking callback goes to OnResume rather than being called in the body, where it would
    // run on every recomposition.
    OnResume(onScreenTrack)
    BondScreen(
        deviceType = viewModel.deviceType,
        deviceName = deviceName,
        bondingMethod = bondingMethod,
        isInProgress = viewModel.screenState.isInProgress,
        onBond = { viewModel.bond(onSuccess, onFailure) }
    )
}

@Composable
fun BondScreen(
    deviceType: DeviceType,
    deviceName: String,
    bondingMethod: BondingMethod,
    isInProgress: Boolean,
    onBond: () -> Unit,
) {
    BondScreen(
        drawableRes = deviceType.asDrawableResource(),
        bodyText = bondingMethod.asBodyText(deviceName),
        primaryActionText = bondingMethod.asPrimaryActionText(),
        isInProgress = isInProgress,
        onBond = onBond
    )
}

@Composable
fun BondScreen(
    drawableRes: Int,
    bodyText: String,
    primaryActionText: String,
    isInProgress: Boolean,
    modifier: Modifier = Modifier,
    onBond: () -> Unit,
) {
    BottomSheetPage(
        imageResId = drawableRes,
        bodyText = bodyText,
        primaryActionText = primaryActionText,
        onPrimaryActionClicked = onBond,
        modifier = modifier,
        content = {
            if (isInProgress) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(Size.BondScreen.PROGRESS_INDICATOR_SIZE)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    )
}

@Composable
private fun BondingMethod.asBodyText(deviceName: String) = when (this) {
    // Only the JUST_WORKS caption uses deviceName as a format argument; the PASSKEY caption
    // ignores it.
    BondingMethod.JUST_WORKS -> R.string.addDeviceWifiSetupBondingHummingbirdCaption.asString(deviceName)
    BondingMethod.PASSKEY -> R.string.addDeviceWifiSetupBondingCaption.asString()
}

@Composable
private fun BondingMethod.asPrimaryActionText() = when (this) {
    BondingMethod.JUST_WORKS -> R.string.nextButtonTitle
    // Each branch yields a string resource ID, so asString is applied once to whichever branch
    // matched.
    BondingMethod.PASSKEY -> R.string.addDeviceWifiSetupBondingButtonTitle
}.asString()

@PreviewLightDark
@Composable
private fun BondScreenViewPlusPreview() {
    // Both previews pass isInProgress as false, so the progress indicator never appears in them.
    CymetorTheme { BondScreen(DeviceType.VIEW_PLUS, "ABCDEF", BondingMethod.PASSKEY, false, {}) }
}

@PreviewLightDark
@Composable
private fun BondScreenAirPurifierPreview() {
    CymetorTheme { BondScreen(DeviceType.AIR_PURIFIER, "ABCDEF",  BondingMethod.JUST_WORKS, false, {}) }
}
