/*
 * Runs the Devices tab on top of DevicesViewModel. It hands the routers to the view model,
 * collects its screen state and runs side effects for the hub snackbar, the home-location prompts
 * and the in-app review. It then renders loading, error or the device list. Every user action goes
 * back to the view model, except choosing focuses, which navigates through router directly. The
 * effects are keyed so that each runs again only when its inputs change.
 */
package com.cymetor.app.ui.screen.devices

import android.app.Activity
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.SnackbarResult
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.ui.util.requestReview
import com.google.android.play.core.review.ReviewManager
import org.koin.compose.koinInject
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.referral.ReferralProgramBalloon
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus

/**
 * The Devices tab: the selected home's devices as expandable cards under a title bar that switches
 * homes and adds devices. Card actions go to the view model, which navigates through router
 * (home graph) and outerRouter (app graph).
 */
@Composable
fun MyDevicesScreen(
    router: Router,
    outerRouter: Router,
    viewModel: DevicesViewModel,
    snackbarDataState: SnackbarDataState,
    hubSnackbarState: MutableState<HubSnackbarState>,
) {
    // The routers are set again on every recomposition, so the view model always navigates with
    // the ones this composition was given.
    viewModel.router = router
    viewModel.outerRouter = outerRouter
    // onScreenView is handed to OnResume, not called during composition.
    OnResume(viewModel::onScreenView)

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen does not react to state while in the background.
    val state by viewModel.screenStateFlow.collectAsStateWithLifecycle()
    // String resources are resolved here in composition because the LaunchedEffect blocks run
    // outside it and cannot read them.
    val hubAddedText = asString(R.string.hubDeviceAddedSnackbarInfo)
    // A hub added from an onboarding sheet is announced here, then the state is reset: only once the
    // snackbar has gone, as resetting this effect's key would cancel it and the snackbar with it. A
    // snackbar cut short by leaving the screen shows again on return.
    LaunchedEffect(hubSnackbarState.value) {
        if (hubSnackbarState.value is HubSnackbarState.Added) {
            snackbarDataState.hostState.showSnackbar(hubAddedText)
            hubSnackbarState.value = HubSnackbarState.None
        }
    }

    // Homes without a location: the set-location sheet opens (Update), or a snackbar reminds of it first (Remind).
    val selectedHomeId = state.selectedHomeId
    // Runs again each time the selected home id changes. It stays idle while no home is selected.
    LaunchedEffect(selectedHomeId) { if (selectedHomeId != null) viewModel.onSelectedHomeAvailable() }
    val remindTitle = asString(R.string.remindSetLocationForHomeSnackbarTitle)
    val remindAction = asString(R.string.setLocationTitle)
    // showSnackbar suspends until the snackbar closes. If homesLocationState or the home changes
    // before then, the effect is cancelled and the snackbar goes with it, and the effect then runs
    // with the new values.
    LaunchedEffect(state.homesLocationState, selectedHomeId) {
        if (selectedHomeId == null) return@LaunchedEffect
        if (state.shouldShowUpdateHomeLocation) {
            // The pending reminder is dismissed before the set-location screen opens.
            viewModel.dismissRemindSetLocation()
            viewModel.navigateToSetLocationScreen(selectedHomeId)
        } else if (state.shouldShowRemindSetHomeLocation &&
            snackbarDataState.hostState.showSnackbar(remindTitle, remindAction) == SnackbarResult.ActionPerformed
        ) {
            // This is reached only when the user taps the snackbar action. A timeout or a swipe
            // does nothing.
            viewModel.onRemindSetHomeLocationState()
        }
    }
    // The store's review flow, when the in-app review handler says it is due.
    val activity = LocalContext.current as? Activity
    // The effect exists only while openAppReview is true. Because it is keyed on the injected
    // manager, it runs once per stretch of the flag being true, not on every recomposition.
    if (state.openAppReview) {
        val reviewManager = koinInject<ReviewManager>()
        LaunchedEffect(reviewManager) { reviewManager.requestReview(activity, viewModel::onInAppReviewShown) }
    }

    // The value is copied into a local val so the branches can smart-cast it to PresentDeviceList.
    when (val operationState = state.operationState) {
        OperationState.Loading -> LoadingScreen()
        is OperationState.Error -> GenericError(onTryAgain = viewModel::getDevices)
        is OperationState.PresentDeviceList -> Column(modifier = Modifier.fillMaxSize()) {
            // TopBarContent returns content that is invoked with this BoxWithConstraintsScope.
            // takeIf passes null as the referral callback while the banner state is
            // NotInitialized.
            BoxWithConstraints {
                // The gift icon is offered once the server has a referral programme (shown or dismissed).
                TopBarContent(
                    onReferralClicked = viewModel::onReferralIconClicked.takeIf { state.referralProgramBannerState != BannerState.NotInitialized },
                    referralLabel = asString(R.string.referralSettingsTitle),
                    onAddDeviceAction = viewModel::onAddDeviceClicked,
                    onECommerceClicked = viewModel::onECommerceClicked,
                    homes = operationState.homes,
                    selectedHome = operationState.selectedHomeWithDevice.home,
                    onChangeGlobalHome = viewModel::updateGlobalHome,
                    onAddHomeClicked = viewModel::onAddHomeClicked,
                )(this)
            }
            // The dismiss handler acts only when the banner is Visible, and reports the banner
            // that was dismissed. In any other state the dismissal does nothing.
            ReferralProgramBalloon(
                state = state.referralProgramBannerState,
                onClick = viewModel::onReferralBalloonClicked,
                onDismiss = { (state.referralProgramBannerState as? BannerState.Visible)?.let { viewModel.onReferralBannerDismissed(it.referralBanner) } },
            )
            // Only the devices of the selected home are listed.
            val devices = operationState.selectedHomeWithDevice.devices
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each item gets the whole devices list plus its index, through the (this, it)
                // call with the LazyItemScope and index. The lambdas read state when they run, so
                // they see the latest state. A firmware hint with a null version is dropped. Focus
                // details carry the screen's current timeSpan.
                items(
                    count = devices.size,
                    itemContent = { DeviceItemContent(
                        items = devices,
                        deviceSensorValues = state.devicesSensorValues,
                        devicesFocuses = state.devicesFocuses.toMap<DeviceId?, Set<Focus>>(),
                        onDeviceClicked = viewModel::onDeviceClicked,
                        syncingStates = state.syncingStates,
                        isExpanded = { deviceId -> state.isExpanded(deviceId) },
                        onAirPurifierControlClicked = viewModel::onAirPurifierControlClicked,
                        showDeviceSettingsDetail = viewModel::showDeviceSettingsDetail,
                        onCalibrationHintBarClicked = viewModel::displayCalibrationInfo,
                        onConnectivityHintBarAppeared = viewModel::onConnectivityHintbarDisplayed,
                        toggleExpandedState = viewModel::toggleDeviceCardExpandedState,
                        onFirmwareUpdateHintbarClicked = { device, firmwareVersion ->
                            firmwareVersion?.let { viewModel.onFirmwareUpdateHintbarClicked(device, it) }
                        },
                        onFocusClicked = { serialNumber, deviceName, deviceTypeName ->
                            router.goTo(
                                Destination.FOCUS_SELECTION,
                                listOf(
                                    Destination.Argument.SERIAL_NUMBER to serialNumber,
                                    Destination.Argument.DEVICE_NAME to deviceName,
                                    Destination.Argument.DEVICE_TYPE_NAME to deviceTypeName,
                                ),
                            )
                        },
                        onFocusDetailsClicked = { focus, device ->
                            viewModel.onFocusDetailsClicked(focus, device, state.timeSpan)
                        },
                        onSensorClicked = viewModel::onSensorClicked,
                    )(this, it) },
                )
            }
        }
    }
}
