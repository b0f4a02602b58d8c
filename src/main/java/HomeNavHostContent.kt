package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.destinationArguments
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.screen.navigation.bottomSheet

/** Inner navigation graph of the home screen: tab screens plus their bottom sheets. */
internal class HomeNavHostContent(
    private val navController: NavHostController,
    private val homeViewModel: HomeViewModel,
    private val innerRouter: Router,
    private val outerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
    private val navigateToWelcomeScreen: () -> Unit,
    private val closeBottomSheet: () -> Unit,
    private val closeBottomSheetWithSnackbar: (snackbarData: BottomSheetSnackbarState) -> Unit,
    private val hubSnackbarState: MutableState<HubSnackbarState?>,
    private val consentsSnackbarState: MutableState<ConsentsSnackbarState?>,
    private val onPreventClosing: MutableState<(() -> Unit)?>
) {
    /**
     * Calling the instance renders the home graph, so the caller builds it once with its
     * dependencies and then invokes it like a composable. Every screen and sheet below is wired
     * from the same constructor values, which makes those values shared. The same hubSnackbarState
     * instance goes to the devices tab and to the start-onboarding, resume-onboarding, Wi-Fi and
     * firmware-update sheets. consentsSnackbarState goes to both the settings tab and the consents
     * sheet. onPreventClosing and closeBottomSheetWithSnackbar go to those same four device
     * sheets. A value one of them writes into a shared MutableState is visible to the others.
     * Passing a fresh state object to a single entry would cut that link for that entry only.
     */
    @Composable
    operator fun invoke() {
        NavHost(
            navController = navController,
            builder = {
                composable(
                    route = Destination.DEVICES.toString(),
                    content = devicesContent(
                        hubSnackbarState, innerRouter, outerRouter, rememberSnackbarDataState
                    ),
                )
                composable(
                    route = Destination.INSIGHTS.toString(),
                    content = insightsContent(innerRouter, outerRouter, rememberSnackbarDataState),
                )
                composable(
                    route = Destination.SETTINGS.toString(),
                    content = settingsContent(
                        innerRouter,
                        outerRouter,
                        navigateToWelcomeScreen,
                        rememberSnackbarDataState,
                        consentsSnackbarState
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.BOTTOM_SHEET_WEB_VIEW.toString(),
                    arguments = destinationArguments(Destination.Argument.URL_NAME to NavType.StringType),
                    content = webViewBottomSheetContent(router = innerRouter),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.PROFILE.toString(),
                    content = profileBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                        navigateToWelcomeScreen = navigateToWelcomeScreen
                    )
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.UNITS.toString(),
                    content = unitsBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                    ),
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.CONSENTS.toString(),
                    arguments = destinationArguments(Destination.Argument.CONSENT_PAGE_SOURCE to NavType.StringType),
                    content = consentsBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                        homeViewModel = homeViewModel,
                        innerRouter = innerRouter,
                        consentsSnackbarState = consentsSnackbarState
                    )
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.THEME_MODE_SELECTOR.toString(),
                    content = themeModeSelectorBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                    ),
                )
                composable(
                    route = Destination.HOMES.toString(),
                    content = homesContent(innerRouter = innerRouter),
                )
                composable(
                    route = Destination.SETTINGS_DEVICE.toString(),
                    content = settingsDeviceContent(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    ),
                )
                bottomSheet(
                    innerRouter,
                    Destination.SETTINGS_REFERRAL.toString(),
                    content = settingsReferralBottomSheetContent(innerRouter = innerRouter)
                )
                composable(
                    route = Destination.SETTINGS_DEVICE_DETAIL_FULL_SCREEN.toString(),
                    arguments = destinationArguments(Destination.Argument.DEVICE_ID to NavType.StringType),
                    content = settingsDeviceDetailFullScreenContent(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_DEVICE_DETAIL_BOTTOM_SHEET.toString(),
                    arguments = destinationArguments(Destination.Argument.DEVICE_ID to NavType.StringType),
                    content = settingsDeviceDetailBottomSheetContent(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    ),
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_EDIT_DEVICE.toString(),
                    content = settingsEditDeviceBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                    )
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_DISPLAY_DEVICE.toString(),
                    content = settingsDisplayDeviceBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                        router = innerRouter,
                    ),
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_NOTIFICATIONS.toString(),
                    content = settingsNotificationsBottomSheetContent(closeBottomSheet = closeBottomSheet, innerRouter = innerRouter),
                )
                bottomSheet(
                    innerRouter,
                    Destination.START_ONBOARDING.toString(),
                    arguments = destinationArguments(Destination.Argument.HOME_ID to NavType.StringType),
                    content = startOnboardingBottomSheetContent(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState,
                    ),
                    fullScreen = true
                )
                bottomSheet(
                    innerRouter,
                    Destination.RESUME_ONBOARDING.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.HOME_ID to NavType.StringType,
                        Destination.Argument.DEVICE_TYPE_NAME to NavType.StringType,
                        Destination.Argument.SERIAL_NUMBER to NavType.StringType,
                        Destination.Argument.DEVICE_NAME to NavType.StringType
                    ),
                    content = resumeOnboardingBottomSheetContent(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )
                )
                bottomSheet(
                    innerRouter,
                    Destination.SETTINGS_WIFI.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.HOME_ID to NavType.StringType,
                        Destination.Argument.DEVICE_TYPE_NAME to NavType.StringType,
                        Destination.Argument.SERIAL_NUMBER to NavType.StringType,
                        Destination.Argument.DEVICE_NAME to NavType.StringType
                    ),
                    content = settingsWifiBottomSheetContent(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )
                )
                bottomSheet(
                    innerRouter,
                    Destination.SETTINGS_FIRMWARE_UPDATE.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.HOME_ID to NavType.StringType,
                        Destination.Argument.DEVICE_TYPE_NAME to NavType.StringType,
                        Destination.Argument.SERIAL_NUMBER to NavType.StringType,
                        Destination.Argument.DEVICE_NAME to NavType.StringType
                    ),
                    content = settingsFirmwareUpdateBottomSheetContent(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.ADD_HOME.toString(),
                    content = addHomeBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.EDIT_HOME.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.HOME_ID to NavType.StringType,
                        Destination.Argument.HOME_NAME to NavType.StringType
                    ),
                    content = editHomeBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                        navController = innerRouter,
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.UNPAIR_DEVICE.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = unpairDeviceBottomSheetContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet

                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RESET_DEVICE.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = resetDeviceBottomSheetContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RESET_DEVICE_UI_SETTINGS.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = resetDeviceUiSettingsBottomSheetContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.FOCUS_SELECTION.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.SERIAL_NUMBER to NavType.StringType,
                        Destination.Argument.DEVICE_NAME to NavType.StringType,
                        Destination.Argument.DEVICE_TYPE_NAME to NavType.StringType
                    ),
                    content = focusSelectionBottomSheetContent(
                        router = outerRouter,
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.FOCUS_DETAIL.toString(),
                    content = focusDetailBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SLEEP_INFO.toString(),
                    content = sleepInfoBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SWITCH_CONNECTIVITY_MODE.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.DEVICE_ID to NavType.StringType,
                    ),
                    content = switchConnectivityModeBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.POLLEN_DETAILS.toString(),
                    content = pollenDetailsBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.POLLEN_ONBOARDING.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.ONBOARDING_TYPE to NavType.StringType
                    ),
                    content = pollenOnboardingBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                    fullScreen = true,
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RADON_ONBOARDING.toString(),
                    content = radonOnboardingBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                    fullScreen = true,
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SET_HOME_LOCATION.toString(),
                    arguments = destinationArguments(Destination.Argument.HOME_ID to NavType.StringType),
                    content = setHomeLocationBottomSheetContent(
                        closeBottomSheet = closeBottomSheet,
                        navController = innerRouter
                    ),
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RAVEN_RADON_LEARN_MORE.toString(),
                    content = ravenRadonLearnMoreBottomSheetContent(
                        closeBottomSheet = closeBottomSheet
                    ),
                )
            },
            startDestination = homeViewModel.startDestination.toString(),
        )
    }
}
