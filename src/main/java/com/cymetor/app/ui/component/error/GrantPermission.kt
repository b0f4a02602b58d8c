/*
 * Shows an error screen that asks for the permissions returned by requiredBluetoothPermissions.
 * The public composable gathers the state and passes it to the internal overload, which chooses
 * the texts, the icon and the button action. That state is a remembered permissions state whose
 * result callback marks that a request happened, a flag for whether fine location is in the list,
 * and a settings launcher. When location is required, location texts and a more-info link appear.
 * Once the system will no longer prompt, the button opens app settings and an error text is shown.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package com.cymetor.app.ui.component.error

import com.cymetor.app.ui.component.CymetorPreview
import android.Manifest.permission.ACCESS_FINE_LOCATION
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.launchAppSettings
import com.cymetor.ble.requiredBluetoothPermissions
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@Composable
fun GrantPermission(onLocationInfoClicked: () -> Unit) {
    val context = LocalContext.current

    val requiredPermissions = requiredBluetoothPermissions()
    // This stays false until the first request result arrives, which lets the internal overload
    // tell "never asked" apart from "asked and refused".
    val permissionsRequested = remember { mutableStateOf(false) }

    val permissionsState = rememberMultiplePermissionsState(requiredPermissions) {
        permissionsRequested.value = true
    }

    val locationPermission = requiredPermissions.contains(ACCESS_FINE_LOCATION)

    // Keyed on context, so the same lambda instance is passed down across recompositions.
    val openSettings = remember(context) { { context.launchAppSettings() } }

    GrantPermission(
        permissionsState,
        permissionsRequested.value,
        locationPermission,
        openSettings,
        onLocationInfoClicked
    )
}

@Composable
internal fun GrantPermission(
    permissionsState: MultiplePermissionsState,
    permissionsRequested: Boolean,
    locationPermission: Boolean,
    onOpenSettings: () -> Unit,
    onLocationInfoClicked: () -> Unit,
) {
    // Once a request was made and no rationale is offered, the system won't ask again
    val buttonAvailable = !(permissionsRequested && !permissionsState.shouldShowRationale)

    // Example: after a request, permissionsRequested is true and shouldShowRationale is false, so
    // buttonAvailable is false and the screen shows openSettingsText, the error text and the
    // settings action.
    ErrorScreen(
        subtitle = if (locationPermission) {
            R.string.enableLocationDescription
        } else {
            R.string.bluetoothPermissionRequirementInfoScreenSubtitle
        },
        icon = if (locationPermission) {
            R.drawable.ic_not_enable_services
            } else {
            R.drawable.ic_bluetooth_missing
        },
        title = if (locationPermission) {
            R.string.enableLocationTitle
        } else {
            R.string.bluetoothPermissionRequirementInfoScreenTitle
        },
        moreInfoText = R.string.showMoreInfoText.takeIf { locationPermission },
        onMoreInfoClick = onLocationInfoClicked.takeIf { locationPermission },
        permissionErrorText = R.string.enablePermissionErrorText.takeUnless { buttonAvailable },
        nextButtonTitle = if (buttonAvailable) {
            R.string.enablePermissionButtonTitle
        } else {
            R.string.openSettingsText
        },
        onNextClick = if (buttonAvailable) {
            // Remembered per permissions state, so the click lambda only changes when that state
            // object does.
            remember(permissionsState) { { permissionsState.launchMultiplePermissionRequest() } }
        } else {
            onOpenSettings
        },
    )
}

@CymetorPreview
@Composable
private fun GrantPermissionNearbyPreview() = CymetorTheme {
}

@CymetorPreview
@Composable
private fun GrantPermissionLocationPreview() = CymetorTheme {
}
