package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.compose.OnStop

// Binds the view model to the lifecycle and passes its state and event handlers
// to the DeviceSettingDetailScreen layout.
@Composable
fun DeviceSettingsDetailScreen(
    router: Router,
    viewModel: DeviceSettingsDetailViewModel,
    snackbarDataState: SnackbarDataState,
    isEditable: Boolean = false
) {

    // Runs on every recomposition, not once, so the view model always holds the router from the
    // latest composition.
    viewModel.setRouter(router)

    OnResume(viewModel::onResume)
    OnStop(viewModel::onStop)

    // The edit flag comes from the caller and defaults to false. setIsEditable only notifies the
    // view model, so edit mode here changes only when the caller passes a new value.
    DeviceSettingDetailScreen(
        router = router,
        isEditable = isEditable,
        screenState = viewModel.screenState,
        networkObserver = viewModel.networkObserver,
        snackbarDataState = snackbarDataState,
        setIsEditable = viewModel::onEditClicked,
        onFocusClicked = viewModel::onFocusClicked,
        onDisplayClicked = viewModel::onDisplayClicked,
        onNotificationsClicked = viewModel::onNotificationsClicked,
        onBuzzerSoundClicked = viewModel::onBuzzerSoundClicked,
        onLedDimmerClicked = viewModel::onLedDimmerClicked,
        onUnpairDeviceClicked = viewModel::onUnpairDeviceClicked,
        onResetDeviceClicked = viewModel::onResetDeviceClicked,
        onDisplayHubClicked = viewModel::displayHubInfo,
        changeWifiNetwork = viewModel::changeWifiNetwork,
        onDeviceConnectivityClicked = viewModel::onDeviceConnectivityClicked,
        onFiltersClicked = viewModel::onFiltersClicked,
        onBuyFiltersClicked = viewModel::onBuyFiltersClicked,
        onResetUiSettingsClicked = viewModel::onResetUiSettings
    )
}
