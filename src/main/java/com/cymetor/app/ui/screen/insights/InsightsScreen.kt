package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.insights.PollenState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Composable
fun InsightsScreen(
    /**
     * Tab bar router
     * [outerRouter] can be used to show a screen on top of a tab bar.
     * E.g.: In case of radon daily details, it's [Destination.ADVICE_RADON_DETAILS]
     */
    router: Router,
    outerRouter: Router,
    snackbarDataState: SnackbarDataState,
    viewModel: InsightsViewModel,
) {
    // This fires on every resume, not only the first, so the view model can refresh after
    // returning from another screen or app.
    OnResume { viewModel.onResume() }
    // Collecting as state recomposes this screen and re-keys the pollen effect on each emission.
    val state by viewModel.screenState.collectAsState()
    // Keying on Unit starts the collector once when the screen enters composition. It is not
    // restarted on recomposition, and it is cancelled when the screen leaves composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.onboardingType.collect(OnboardingTypeCollector(router, viewModel))
    }

    // Only the four navigating pollen states call markPollenCardSeen(false) after routing. Every
    // other state does nothing here.
    NavigationEffect(state.pollenState) { pollenState ->
        when (pollenState) {
            is PollenState.Allergies -> router.goTo(Destination.Allergy).also {
                viewModel.markPollenCardSeen(false)
            }

            is PollenState.Overview -> router.goTo(Destination.Insights).also {
                viewModel.markPollenCardSeen(false)
            }

            is PollenState.Advice -> { router.goTo(Destination.ADVICE_POLLEN_DETAILS)
                viewModel.markPollenCardSeen(false)
            }

            is PollenState.DataExplanation -> { router.goTo(Destination.ADVICE_POLLEN_DATA_EXPLANATION)
                viewModel.markPollenCardSeen(false)
            }

            else -> {}
        }
    }
    // The radon details open on outerRouter so they sit above the tab bar. The whole insights
    // object travels as a JSON-encoded argument. sensesDataAvailable is always false from this
    // screen.
    InsightsScreen(
        insightsScreenState = state,
        searchState = viewModel.searchState,
        networkObserver = viewModel.networkObserver,
        snackbarDataState = snackbarDataState,
        onPollenClick = viewModel::navigateToPollenDetails,
        onPollenRetry = { latitude: Float, longitude: Float, accuracy: Boolean ->
            viewModel.loadPollenData(latitude, longitude, accuracy, force = false)
        },
        onError = viewModel::presentLocalizationError,
        onSearchLocation = viewModel::onSearchLocation,
        getUserLocation = viewModel::getLocationDetails,
        onSelectCurrentLocation = viewModel::onSelectCurrentLocation,
        onSharePermissionSelected = viewModel::onSharePermissionSelected,
        onRetryGetCurrentLocation = viewModel::onRetryGetCurrentLocation,
        onRetryRadonData = viewModel::onRetryRadonData,
        onAlternativeDaySelected = viewModel::onAlternativeDaySelected,
        onShareLocation = viewModel::onShareLocation,
        onClearSearchSuggestion = viewModel::onClearSearchSuggestion,
        onSupportClick = viewModel::displaySupport,
        onRadonDetailsClick = { insights, buttonLabel ->
            viewModel.onRadonDetails(
                buttonLabel = buttonLabel,
                rating = insights.rating,
                targetedDaysCount = insights.longTermAverageDaysCount,
                deviceType = DeviceType.fromSerialNumber(insights.serialNumber),
                sensesDataAvailable = false,
            )
            outerRouter.goTo(
                Destination.ADVICE_RADON_DETAILS,
                listOf(Destination.Argument.RADON_DETAILS to Json.encodeToString(insights)),
            )
        },
    )
}
