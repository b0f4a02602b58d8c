/*
 * Builds the home screen's navigation graph. Each destination is keyed by the string form of a
 * Destination value. Tab and full screens go through composable, and sheets go through
 * bottomSheet, with innerRouter passed to every sheet. Route arguments are declared as string
 * NavTypes through destinationArguments. Each entry's content lambda builds a fresh content object
 * from the captured constructor values and calls it straight away. Plain screens get the lambda's
 * receiver scope and back-stack entry, while sheets get only the entry.
 */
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
    private val hubSnackbarState: MutableState<HubSnackbarState>,
    private val consentsSnackbarState: MutableState<ConsentsSnackbarState>,
    private val onPreventClosing: MutableState<(() -> Unit)?>
) : @Composable () -> Unit {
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
    override operator fun invoke() {
        // The start route is read from homeViewModel.startDestination on each composition, so its
        // string has to equal one of the routes registered in this builder. Content objects are
        // built inside the lambdas, so a new one is made each time an entry's content composes;
        // none are cached on this class. Sheets with fullScreen = true pass that flag to
        // bottomSheet, and every other sheet uses bottomSheet's default. Within one graph, route
        // strings must not repeat, because the route is what tells destinations apart when
        // navigating.
        NavHost(
            navController = navController,
            builder = {
                composable(
                    route = Destination.DEVICES.toString(),
                    content = { DevicesContent(
                        hubSnackbarState, innerRouter, outerRouter, rememberSnackbarDataState
                    )(this, it) },
                )
                composable(
                    route = Destination.INSIGHTS.toString(),
                    content = { HomeInsightsScreen(innerRouter, outerRouter, rememberSnackbarDataState)(this, it) },
                )
                composable(
                    route = Destination.SETTINGS.toString(),
                    content = { with(SettingsContent(
                        innerRouter,
                        outerRouter,
                        navigateToWelcomeScreen,
                        rememberSnackbarDataState,
                        consentsSnackbarState
                    )) { invoke(it) } },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.BOTTOM_SHEET_WEB_VIEW.toString(),
                    arguments = destinationArguments(Destination.Argument.URL_NAME to NavType.StringType),
                    content = { WebViewDestination(innerRouter = innerRouter)(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.PROFILE.toString(),
                    content = { ProfileDestination(
                        closeBottomSheet = closeBottomSheet,
                        navigateToWelcomeScreen = navigateToWelcomeScreen
                    )(it) }
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.UNITS.toString(),
                    content = { UnitsRouteContent(
                        closeBottomSheet = closeBottomSheet,
                    )(it) },
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.CONSENTS.toString(),
                    arguments = destinationArguments(Destination.Argument.CONSENT_PAGE_SOURCE to NavType.StringType),
                    content = { ConsentsRouteContent(
                        closeBottomSheet = closeBottomSheet,
                        homeViewModel = homeViewModel,
                        innerRouter = innerRouter,
                        consentsSnackbarState = consentsSnackbarState
                    )(it) }
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.THEME_MODE_SELECTOR.toString(),
                    content = { ThemeModeRouteContent(
                        closeBottomSheet = closeBottomSheet,
                    )(it) },
                )
                composable(
                    route = Destination.HOMES.toString(),
                    content = { HomesRouteContent(innerRouter = innerRouter)(this, it) },
                )
                composable(
                    route = Destination.SETTINGS_DEVICE.toString(),
                    content = { DeviceSettingsContent(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    )(this, it) },
                )
                bottomSheet(
                    innerRouter,
                    Destination.SETTINGS_REFERRAL.toString(),
                    content = { SettingsReferralContent(innerRouter = innerRouter)(it) }
                )
                composable(
                    route = Destination.SETTINGS_DEVICE_DETAIL_FULL_SCREEN.toString(),
                    arguments = destinationArguments(Destination.Argument.DEVICE_ID to NavType.StringType),
                    content = { DeviceSettingsDetailDefault(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    )(this, it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_DEVICE_DETAIL_BOTTOM_SHEET.toString(),
                    arguments = destinationArguments(Destination.Argument.DEVICE_ID to NavType.StringType),
                    content = { DeviceSettingsDetailSheet(
                        innerRouter = innerRouter,
                        rememberSnackbarDataState = rememberSnackbarDataState
                    )(it) },
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_EDIT_DEVICE.toString(),
                    content = { EditDeviceDestination(
                        closeBottomSheet = closeBottomSheet,
                    )(it) }
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_DISPLAY_DEVICE.toString(),
                    content = { DisplayDestination(
                        closeBottomSheet = closeBottomSheet,
                        innerRouter = innerRouter,
                    )(it) },
                    fullScreen = true
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SETTINGS_NOTIFICATIONS.toString(),
                    content = { DeviceNotificationsDestination(closeBottomSheet = closeBottomSheet, innerRouter = innerRouter)(it) },
                )
                bottomSheet(
                    innerRouter,
                    Destination.START_ONBOARDING.toString(),
                    arguments = destinationArguments(Destination.Argument.HOME_ID to NavType.StringType),
                    content = { HomeDevicesBottomSheet(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState,
                    )(it) },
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
                    content = { HomeDeviceBottomSheet(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )(it) }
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
                    content = { HomeSettingsBottomSheet(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )(it) }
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
                    content = { HomeSettingsBottomSheetContent(
                        closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar,
                        onPreventClosing = onPreventClosing,
                        hubSnackbarState = hubSnackbarState
                    )(it) }
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.ADD_HOME.toString(),
                    content = { HomeAddHomeLocationContent(
                        closeBottomSheet = closeBottomSheet,
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.EDIT_HOME.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.HOME_ID to NavType.StringType,
                        Destination.Argument.HOME_NAME to NavType.StringType
                    ),
                    content = { HomeUpdateHomeContent(
                        closeBottomSheet = closeBottomSheet,
                        innerRouter = innerRouter,
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.UNPAIR_DEVICE.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = { HomeUnpairDeviceContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet

                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RESET_DEVICE.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = { HomeResetDeviceContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RESET_DEVICE_UI_SETTINGS.toString(),
                    arguments = destinationArguments(Destination.Argument.SERIAL_NUMBER to NavType.StringType),
                    content = { ResetDeviceUiSettingsContent(
                        innerRouter = innerRouter,
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.FOCUS_SELECTION.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.SERIAL_NUMBER to NavType.StringType,
                        Destination.Argument.DEVICE_NAME to NavType.StringType,
                        Destination.Argument.DEVICE_TYPE_NAME to NavType.StringType
                    ),
                    content = { FocusSelectionContent(
                        outerRouter = outerRouter,
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.FOCUS_DETAIL.toString(),
                    content = { FocusDetailContent(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SLEEP_INFO.toString(),
                    content = { SleepInfoContent(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SWITCH_CONNECTIVITY_MODE.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.DEVICE_ID to NavType.StringType,
                    ),
                    content = { ConnectivityContent(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.POLLEN_DETAILS.toString(),
                    content = { PollenDetailsContent(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.POLLEN_ONBOARDING.toString(),
                    arguments = destinationArguments(
                        Destination.Argument.ONBOARDING_TYPE to NavType.StringType
                    ),
                    content = { InsightsOnboardingDestination(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                    fullScreen = true,
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RADON_ONBOARDING.toString(),
                    content = { RadonOnboardingDestination(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                    fullScreen = true,
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.SET_HOME_LOCATION.toString(),
                    arguments = destinationArguments(Destination.Argument.HOME_ID to NavType.StringType),
                    content = { SetHomeLocationDestination(
                        closeBottomSheet = closeBottomSheet,
                        innerRouter = innerRouter
                    )(it) },
                )
                bottomSheet(
                    router = innerRouter,
                    route = Destination.RAVEN_RADON_LEARN_MORE.toString(),
                    content = { RavenRadonLearnMoreDestination(
                        closeBottomSheet = closeBottomSheet
                    )(it) },
                )
            },
            startDestination = homeViewModel.startDestination.toString(),
        )
    }
}
