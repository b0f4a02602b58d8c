/*
 * Builds the app's single Compose navigation graph and the helpers that read typed arguments back
 * out of a back-stack entry. NavGraph creates one NavController, wraps it in a RouterImpl and
 * passes that router to the screens, which navigate through it rather than through the controller.
 * Route strings come from each Destination's toString(), and argument names come from
 * Destination.Argument values, both when arguments are declared and when the
 * getString/requireString family reads them. NavGraphViewModel can force navigation at any time by
 * emitting a destination, which is applied with router.resetTo.
 */
package com.cymetor.app.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.NavType.Companion.StringType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.cymetor.app.ui.screen.NavGraphViewModel
import com.cymetor.app.ui.screen.account.AuthenticationScreen
import com.cymetor.app.ui.screen.account.AuthenticationViewModel
import com.cymetor.app.ui.screen.account.setcountry.SetCountryScreen
import com.cymetor.app.ui.screen.account.setcountry.SetCountryViewModel
import com.cymetor.app.ui.screen.consents.ConsentsScreen
import com.cymetor.app.ui.screen.consents.TrackingConsentScreen
import com.cymetor.app.ui.screen.consents.TrackingConsentViewModel
import com.cymetor.app.ui.screen.control.airPurifier.AirPurifierControlViewModel
import com.cymetor.app.ui.screen.control.airPurifier.AirPurifierOnboardingScreen
import com.cymetor.app.ui.screen.control.airPurifier.AirPurifierScreen
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorScreen
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorViewModel
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.screen.home.HomeScreen
import com.cymetor.app.ui.screen.insights.radonInsights.RadonInsightsScreen
import com.cymetor.app.ui.screen.navigation.bottomSheet
import com.cymetor.app.ui.screen.referral.ReferralProgramScreen
import com.cymetor.app.ui.screen.referral.ReferralProgramViewModel
import com.cymetor.app.ui.screen.sleep.SleepDetailScreen
import com.cymetor.app.ui.screen.splash.SplashScreen
import com.cymetor.app.ui.screen.webView.GenericWebViewScreen
import com.cymetor.app.ui.screen.webView.WebViewScreen
import com.cymetor.app.ui.screen.webView.WebViewViewModel
import com.cymetor.app.ui.screen.welcome.WelcomeScreen
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.insights.RadonInsights
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

private const val CLICK_DELAY = 1000
private const val TAB_SWITCH_DELAY = 700

/**
 * Turns (argument, type) pairs into navigation argument declarations keyed by each argument's
 * value string. For example, AUTHENTICATION_TYPE to StringType declares one string argument named
 * AUTHENTICATION_TYPE.value. With no pairs it returns an empty list.
 */
fun destinationArguments(
    vararg arguments: Pair<Destination.Argument, NavType<*>>,
): List<NamedNavArgument> = arguments.map {
    navArgument(name = it.first.value) {
        type = it.second
    }
}

// Blank values and the "-" placeholder count as missing.
fun NavBackStackEntry.getString(argument: Destination.Argument) =
    arguments?.getString(argument.value)
        ?.trim()
        ?.takeIf { it.isNotEmpty() && it != "-" }

/**
 * Bundle.getBoolean yields false for an absent key, so this is null only when the entry has no
 * argument bundle at all.
 */
fun NavBackStackEntry.getBoolean(argument: Destination.Argument) =
    arguments?.getBoolean(argument.value)

/**
 * Throws a NullPointerException when the argument is absent, blank or "-", because getString maps
 * all of those to null.
 */
fun NavBackStackEntry.requireString(argument: Destination.Argument) =
    getString(argument)!!

/**
 * This fails only when the entry carries no bundle, because a missing key still reads as false
 * through getBoolean.
 */
fun NavBackStackEntry.requireBoolean(argument: Destination.Argument) =
    getBoolean(argument)!!

/**
 * Trims and filters through getString first, so " 42 " gives 42 and "-" gives null. Any other
 * non-numeric text makes toLong throw a NumberFormatException.
 */
fun NavBackStackEntry.getLong(argument: Destination.Argument) =
    getString(argument)?.toLong()

/**
 * Follows the same trimming and placeholder rules as getLong, and text that is not a number makes
 * toFloat throw.
 */
fun NavBackStackEntry.getFloat(argument: Destination.Argument) =
    getString(argument)?.toFloat()

fun NavBackStackEntry.getDouble(argument: Destination.Argument) =
    getString(argument)?.toDouble()

@Composable
fun NavGraph() {
    // The controller is remembered across recompositions and shared by the router and the NavHost
    // below.
    val navController = rememberNavController()
    // The routes below get this router, either directly or through the lambdas that call it. The
    // only navigation calls made in this file are resetTo and goBack on it.
    val router: Router = RouterImpl(navController)
    // These lambdas are shared by several routes. The home and tab routes get
    // navigateToWelcomeScreen, and both bottom sheets close through closeBottomSheet, which pops
    // one entry via goBack.
    val navigateToWelcomeScreen = { router.resetTo(Destination.WELCOME) }
    val closeBottomSheet = { router.goBack() }
    val viewModel = koinViewModel<NavGraphViewModel>()

    // Keyed on Unit, so collection starts once when NavGraph enters composition and is cancelled
    // when it leaves. Each destination the view model emits replaces the current navigation
    // through resetTo.
    LaunchedEffect(Unit) {
        viewModel.destination.collect { destination ->
            router.resetTo(destination)
        }
    }

    // The graph starts on the SPLASH route, and moving on from it is left to SplashScreen through
    // the router.
    NavHost(
        navController = navController,
        startDestination = Destination.SPLASH.toString(),
    ) {
        composable(
            route = Destination.SPLASH.toString(),
        ) {
            SplashScreen(router = router)
        }
        composable(
            route = Destination.WELCOME.toString(),
        ) {
            WelcomeScreen(router = router)
        }
        composable(
            route = Destination.AUTHENTICATION.toString(),
            arguments = destinationArguments(Destination.Argument.AUTHENTICATION_TYPE to StringType)
        ) { backStackEntry ->
            val authenticationViewModel =
                koinViewModel<AuthenticationViewModel> {
                    // The authentication type is read with requireString, so arriving here without
                    // it, or with a blank or "-" value, throws while the view model is being
                    // created.
                    parametersOf(backStackEntry.requireString(Destination.Argument.AUTHENTICATION_TYPE))
                }
            AuthenticationScreen(router, authenticationViewModel)
        }
        composable(
            route = Destination.HOME.toString(),
        ) {
            HomeScreen(outerRouter = router, navigateToWelcomeScreen = navigateToWelcomeScreen)
        }



        composable(
            route = Destination.SLEEP_DETAIL.toString(),
            deepLinks = listOf(
                navDeepLink {
                    // Path placeholders are placed into the entry's arguments under the names
                    // serialNumber and deviceName. requireString below looks them up by
                    // Destination.Argument value, so the names have to agree.
                    uriPattern = "cymetor://sleep/details/{serialNumber}/{deviceName}"
                    action = Intent.ACTION_VIEW
                }
            )
        ) { backStackEntry ->
            SleepDetailScreen(
                router = router,
                serialNumber = backStackEntry.requireString(Destination.Argument.SERIAL_NUMBER),
                deviceName = backStackEntry.requireString(Destination.Argument.DEVICE_NAME),
            )
        }
        composable(
            route = Destination.DEVICE_SENSOR.toString(),
            arguments = destinationArguments(
                Destination.Argument.DEVICE_ID to StringType,
                Destination.Argument.SENSOR_TYPE to StringType,
                Destination.Argument.TIME_SPAN to StringType,
            ),
            deepLinks = listOf(
                navDeepLink {
                    // The four path segments become arguments by name. A timeStamp segment of "-"
                    // reads back as null through getString, so the view model gets no Instant. Any
                    // other value must be ISO-8601 text that Instant.parse accepts, or it throws.
                    uriPattern = "cymetor://device/sensor/{deviceId}/{sensorType}/{timeSpan}/{timeStamp}"
                    action = Intent.ACTION_VIEW
                }
            )
        ) { backStackEntry ->
            val viewModel = koinViewModel<DeviceSensorViewModel> {
                // Koin hands these values to the view model definition in this order: device id,
                // sensor type, the TimeSpan built by TimeSpan.from, then the optional Instant.
                parametersOf(
                    backStackEntry.requireString(Destination.Argument.DEVICE_ID),
                    backStackEntry.requireString(Destination.Argument.SENSOR_TYPE),
                    TimeSpan.from(backStackEntry.requireString(Destination.Argument.TIME_SPAN)),
                    backStackEntry.getString(Destination.Argument.TIME_STAMP)?.let { Instant.parse(it) }
                )
            }
            DeviceSensorScreen(viewModel) { router.goBack() }
        }

        composable(route = Destination.COUNTRY.toString()) { backStackEntry ->
            val vm = koinViewModel<SetCountryViewModel> {
                // ACCOUNT_STATE is required and becomes the only view model parameter.
                parametersOf(backStackEntry.requireString(Destination.Argument.ACCOUNT_STATE))
            }
            SetCountryScreen(router, vm)
        }

        composable(
            route = Destination.AIR_PURIFIER_CONTROL.toString(),
            arguments = destinationArguments(
                Destination.Argument.SERIAL_NUMBER to StringType,
                Destination.Argument.DEVICE_NAME to StringType,
            )
        ) { backStackEntry ->
            val vm = koinViewModel<AirPurifierControlViewModel> {
                // Passes the serial number, then the device name. Both are required and match the
                // pair declared as string arguments above.
                parametersOf(
                    backStackEntry.requireString(Destination.Argument.SERIAL_NUMBER),
                    backStackEntry.requireString(Destination.Argument.DEVICE_NAME),
                )
            }
            // The close action pops this screen with goBack.
            AirPurifierScreen(
                viewModel = vm,
                router = router,
                closeBottomSheet = { router.goBack() },
            )
        }

        composable(
            route = Destination.WEB_VIEW.toString(),
            arguments = destinationArguments(Destination.Argument.URL_NAME to StringType)
        ) { backStackEntry ->
            val vm = koinViewModel<WebViewViewModel> {
                // The view model receives URL_NAME unchanged. The generic sheet further down reads
                // the same argument for its starting URL.
                parametersOf(backStackEntry.requireString(Destination.Argument.URL_NAME))
            }
            WebViewScreen(router, vm)
        }

        // Registered through the bottomSheet builder rather than composable, with
        // disableCloseOnDrag set to false.
        bottomSheet(
            router = router,
            route = Destination.AIR_PURIFIER_ONBOARDING.toString(),
            disableCloseOnDrag = false,
        ) { backStackEntry ->
            val viewModel = koinViewModel<FeatureOnboardingViewModel>()
            // Closing the onboarding sheet goes through the shared closeBottomSheet, so it pops
            // one entry like any goBack.
            AirPurifierOnboardingScreen(
                closeBottomSheet = { closeBottomSheet() },
                viewModel = viewModel,
            )
        }
        composable(route = Destination.TRACKING_CONSENT.toString()) { backStackEntry ->
            val viewModel = koinViewModel<TrackingConsentViewModel> { parametersOf(router) }
            TrackingConsentScreen(viewModel)
        }
        composable(
            route = Destination.CONSENTS.toString(),
            arguments = destinationArguments(Destination.Argument.CONSENT_PAGE_SOURCE to StringType)
        ) { backStackEntry ->
            val source = ConsentPageSource.from(backStackEntry.requireString(Destination.Argument.CONSENT_PAGE_SOURCE))
            // The first lambda resets navigation to DEVICES, one of the tab routes registered at
            // the end of the graph, and the third lambda does nothing. The source comes from the
            // required CONSENT_PAGE_SOURCE string via ConsentPageSource.from.
            ConsentsScreen(
                { router.resetTo(Destination.DEVICES) },
                source = source,
                {},
                router,
            )
        }
        composable(route = Destination.REFERRAL.toString()) { backStackEntry ->
            val viewModel = koinViewModel<ReferralProgramViewModel>()
            // Shown as a full screen here, hence isBottomSheet = false, and the back arrow pops
            // it.
            ReferralProgramScreen(
                viewModel = viewModel,
                isBottomSheet = false,
                onBackArrowClicked = { router.goBack() },
            )
        }
        composable(
            route = Destination.ADVICE_RADON_DETAILS.toString(),
            arguments = destinationArguments(Destination.Argument.RADON_DETAILS to StringType)
        ) { backStackEntry ->

            val viewModel = koinViewModel<InsightsViewModel>()

            // The argument holds a RadonInsights object as JSON text. requireString throws first
            // if the value is blank or "-", and decodeFromString throws if the text does not fit
            // that model.
            backStackEntry.requireString(Destination.Argument.RADON_DETAILS).let { encodedInsights ->
                val data = Json.decodeFromString<RadonInsights>(encodedInsights)
                RadonInsightsScreen(
                    model = viewModel,
                    router = router,
                    insights = data,
                )
            }
        }

        // Unlike the onboarding sheet, this one does not pass disableCloseOnDrag.
        bottomSheet(
            router = router,
            route = Destination.GENERIC_BOTTOM_SHEET_WEB_VIEW.toString(),
            arguments = destinationArguments(Destination.Argument.URL_NAME to StringType),
        ) { backStackEntry ->
            GenericWebViewScreen(
                startingUrl = backStackEntry.requireString(Destination.Argument.URL_NAME),
                onBackClicked = closeBottomSheet
            )
        }

        // Each of these three routes shows the same HomeScreen as HOME and also passes its own
        // Destination. Resetting to DEVICES, as the consents screen does, therefore lands on
        // HomeScreen with destination set to DEVICES.
        listOf(Destination.DEVICES, Destination.INSIGHTS, Destination.SETTINGS).forEach { tabDestination ->
            composable(
                route = tabDestination.toString(),
            ) {
                HomeScreen(
                    outerRouter = router,
                    navigateToWelcomeScreen = navigateToWelcomeScreen,
                    destination = tabDestination
                )
            }
        }
    }
}
