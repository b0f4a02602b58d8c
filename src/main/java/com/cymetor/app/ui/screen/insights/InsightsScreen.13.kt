package com.cymetor.app.ui.screen.insights

import android.annotation.SuppressLint
import android.location.Location
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType.EmptyCurrentLocation
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType.LocalizationUnavailable
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource

@Composable
private fun RadonErrorOrLoadingCard(
    isLoading: Boolean,
    deviceName: String? = null,
    deviceType: DeviceType? = null,
    roomName: String? = null,
    deviceIcon: Int? = null,
    onRetry: (String, DeviceType?) -> Unit,
    isConnectionError: Boolean,
    modifier: Modifier
) {
    // The same label is shown on the button and passed to onRetry.
    val tryAgain = asString(R.string.somethingWentWrongTryAgain)
    Column(modifier = modifier) {
        RadonCard(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colorScheme.surface,
            title = asString(R.string.somethingWentWrongTitle),
            caption = if (isConnectionError) {
                asString(R.string.errorGenericCaption)
            } else {
                asString(R.string.errorGenericCaptionForCloudError)
            },
            icon = null,
            buttonText = tryAgain,
            buttonColor = CymetorColors.SHARK,
            isLoading = isLoading,
            onButtonClick = { onRetry(tryAgain, deviceType) },
            roomName = roomName,
            deviceName = deviceName,
            buttonTextColor = MaterialTheme.colorScheme.onPrimary,
            deviceIcon = deviceIcon
        )
    }
}

// Requests the current location once and passes it on for pollen data, or reports why it failed.
@SuppressLint("MissingPermission")
@Composable
private fun GetCurrentLocation(
    showSkeleton: Boolean,
    loadPollenData: (lat: Float, lng: Float, fromCurrent: Boolean) -> Unit,
    presentError: (ErrorType, String?) -> Unit
) {
    if (showSkeleton) {
        PollenContentSkeletonScreen(Modifier.padding(top = Size.DOUBLE_SPACING))
    }
    val context = LocalContext.current
    val fusedLocationProviderClient = remember(context) {
        LocationServices.getFusedLocationProviderClient(context)
    }
    // Keyed on the client, so recomposition does not repeat the request; a new context starts a
    // new one.
    LaunchedEffect(fusedLocationProviderClient) {
        // Location permission is not checked here, so the caller must already hold it; the lint
        // check is suppressed.
        fusedLocationProviderClient.getCurrentLocation(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            CancellationTokenSource().token
        ).addOnSuccessListener { location: Location? ->
            location?.let {
                // Float keeps about 24 bits of mantissa, so near 60° a coordinate steps by about
                // 0.0000038° (under half a metre). true marks the coordinates as the device's
                // current location.
                loadPollenData(it.latitude.toFloat(), it.longitude.toFloat(), true)
            } ?: presentError(EmptyCurrentLocation, null)
        }.addOnFailureListener {
            // The exception message may be null, and is passed on as is.
            presentError(LocalizationUnavailable, it.message)
        }
    }
}
