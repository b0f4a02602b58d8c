/*
 * Builds the insights tab, which stacks a radon section above a pollen section on one vertically
 * scrolling screen. Two public entry points take an InsightsViewModel, collect its screenState,
 * route pollen-details and radon-details navigation through a Router, and pass the view model's
 * handlers down as lambdas to a private stateless InsightsScreen. That screen shows a full-screen
 * error view, a skeleton, or the two sections. The radon side turns each RadonInsights into a card
 * whose colours, texts and button follow the anomaly flag, the synced rating and the current
 * theme. The pollen side picks a permission card, location lookup, skeleton, error card or
 * forecast from the PollenState, and keeps the search text, the measured search-card height and
 * the selected day index in remembered state. A location comes either from address search through
 * the view model or from the fused location provider once location permission is held.
 */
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
import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.screen.insights.InsightsScreenErrorState
import com.cymetor.shared.ui.screen.insights.InsightsScreenState
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonState
import com.cymetor.shared.ui.screen.insights.SearchState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import com.cymetor.app.ui.res.asString
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.shared.ui.screen.insights.UiState
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.ui.res.title
import com.cymetor.shared.ui.screen.insights.getSyncedState
import com.cymetor.shared.ui.screen.insights.shouldShowLTAGapsWarning
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.core.app.ActivityCompat
import com.cymetor.app.permission.PermissionServiceImpl
import com.cymetor.app.permission.PermissionServiceImpl.Companion.toManifestPermission
import androidx.compose.material3.ExperimentalMaterial3Api
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.util.launchAppSettings
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.permission.Permission
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.zIndex
import com.cymetor.app.ui.screen.sleep.getWeekDaysFromDate
import kotlinx.datetime.Instant
import com.cymetor.app.ui.component.LocationSearchSuggestion
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.TextField
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.ValueBar
import com.cymetor.app.ui.theme.LocalTheme
import androidx.compose.foundation.layout.FlowRow
import com.cymetor.shared.domain.model.PollenSource
import android.annotation.SuppressLint
import android.location.Location
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType.EmptyCurrentLocation
import com.cymetor.shared.ui.screen.insights.PollenState.Error.ErrorType.LocalizationUnavailable
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.theme.Theme
import androidx.compose.material3.SnackbarHostState
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.CymetorPreview
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.util.dateTime.now
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.app.ui.util.preview.noOpValueFunction
import androidx.compose.ui.res.pluralStringResource

/**
 * Entry point for a caller that already owns the view model and both routers. It adds resume
 * handling, onboarding collection and a NavigationEffect for pollen details, then hands every view
 * model handler to the stateless InsightsScreen further down, so these two entry points differ
 * only in how they wire those handlers.
 */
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
    // Forwards the resume callback from OnResume to the view model, so it can refresh its state
    // when the user comes back to this tab.
    OnResume { viewModel.onResume() }
    // Collecting with collectAsState makes each new screenState emission recompose this function,
    // which feeds both the NavigationEffect and the stateless screen below.
    val state by viewModel.screenState.collectAsState()
    // Keyed on Unit, so the onboarding collector starts once when the screen enters composition
    // and is cancelled when it leaves. The collector gets the tab router, so any onboarding screen
    // it opens stays inside the tab bar.
    LaunchedEffect(key1 = Unit) {
        viewModel.onboardingType.collect(InsightsScreenOnboardingCollector(router, viewModel))
    }

    // Only a PresentPollen asking for the pollen details navigates, and reports the navigation as
    // presented after routing. Every other state does nothing here.
    NavigationEffect(state.pollenState) { pollenState ->
        when (pollenState) {
            is PollenState.PresentPollen -> if (pollenState.navigation == PollenState.PresentPollen.DashboardNavigation.PollenDetails) {
                // The navigation argument is turned into JSON text with kotlinx.serialization so
                // it can travel as a string route argument under the POLLEN_DETAILS key.
                router.goTo(
                    Destination.POLLEN_DETAILS,
                    listOf(Destination.Argument.POLLEN_DETAILS to Json.encodeToString(pollenState.navigationArgument)),
                )
                // Runs only after goTo has been called, so the view model learns that the details
                // screen was opened for this exact pollen state.
                viewModel.onSettingsNavigationPresented(pollenState)
            }

            else -> {}
        }
    }
    // The radon details open on outerRouter so they sit above the tab bar. The whole insights
    // object travels as a JSON-encoded argument. dataGapDetected is always false from this
    // screen.
    InsightsScreen(
        screenState = state,
        searchState = viewModel.searchState,
        networkObserver = viewModel.networkObserver,
        snackbarDataState = snackbarDataState,
        navigateToPollenDetails = viewModel::navigateToPollenDetails,
        loadPollenData = { latitude: Float, longitude: Float, accuracy: Boolean ->
            viewModel.loadPollenData(latitude, longitude, accuracy, fresh = false)
        },
        presentError = viewModel::presentLocalizationError,
        onSearchLocation = viewModel::onSearchLocation,
        getLocationDetails = viewModel::getLocationDetails,
        onSelectCurrentLocation = viewModel::onSelectCurrentLocation,
        onLocationShareSelected = viewModel::onSharePermissionSelected,
        onRetryGetCurrentLocation = viewModel::onRetryGetCurrentLocation,
        onRetryRadonData = viewModel::onRetryRadonData,
        onDaySelected = viewModel::onAlternativeDaySelected,
        onShareLocation = viewModel::onShareLocation,
        onClearSearchSuggestion = viewModel::onClearSearchSuggestion,
        onContactCustomerSupport = viewModel::displaySupport,
        onRadonDetails = { insights, buttonLabel ->
            viewModel.onRadonDetails(
                buttonLabel = buttonLabel,
                ltaRating = insights.rating,
                ltaDays = insights.longTermAverageDaysCount,
                deviceType = DeviceType.fromSerialNumber(insights.serialNumber),
                dataGapDetected = false,
            )
            outerRouter.goTo(
                Destination.ADVICE_RADON_DETAILS,
                listOf(Destination.Argument.RADON_DETAILS to Json.encodeToString(insights)),
            )
        },
    )
}

/**
 * Entry point for a caller that has only the tab router. It gets the view model from Koin, injects
 * its own NetworkObserver, owns a SnackbarDataState and runs the fine-location permission request
 * itself. Unlike the other entry point, radon details open on this same router, so they show
 * inside the tab bar.
 */
@Composable
fun InsightsScreen(router: Router) {
  // koinViewModel ties the view model to the current ViewModelStoreOwner, so the same instance is
  // reused across recompositions and configuration changes.
  val viewModel = koinViewModel<InsightsViewModel>()
  // Kept as a State holder instead of being unwrapped with by, because handlePollenState receives
  // the holder itself and reads its value at the moment it runs.
  val screenStateHolder = viewModel.screenState.collectAsState()
  val searchState = viewModel.searchState
  // Injected from Koin here, while the other entry point takes the observer from the view model.
  val networkObserver: NetworkObserver = koinInject()

  // The context is used for the live permission checks and as the owner of the open-settings
  // dialog.
  val context = LocalContext.current
  // remember keeps one SnackbarDataState and its SnackbarHostState for as long as this screen
  // stays composed, so snackbars queued by child composables outlive recompositions.
  val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }

  // The launcher must be registered during composition. Calling launch later, from
  // onLocationShareSelected, shows the system permission prompt, and the user's answer arrives in
  // onResult as isGranted.
  val requestAccurateLocationPermission =
      rememberLauncherForActivityResult(
          contract = ActivityResultContracts.RequestPermission(),
          onResult = { isGranted ->
            if (isGranted) {
              // Granted through the prompt, so location sharing starts straight away.
              viewModel.onShareLocation()
            } else {
              // A denial is checked again against the live permission, so the error state and the
              // settings dialog appear only while fine location is still not held.
              if (!context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Passes LocalizationUnavailable with no past date. PollenInsights draws that
                // error type as the share-location card.
                viewModel.presentLocalizationError(LocalizationUnavailable, null)
                // AlertDialog needs an Activity-backed context to show a window. The message names
                // the location permission, and the positive button opens the app's settings page.
                context.showOpenSettingsDialog(R.string.location_permission_title)
              }
            }
          },
      )

  // Radon data is requested once when the screen enters composition.
  LaunchedEffect(Unit) {
    // The same view model call also serves for the first load, not only for retries.
    viewModel.retryLoadRadonData()
  }

  // Keyed on the StateFlow object, so the collector restarts only if the view model exposes a
  // different flow instance. Each emission then checks for a pending pollen-details navigation.
  LaunchedEffect(viewModel.screenState) {
    // Each emission triggers handlePollenState, which reads the pollen state from
    // screenStateHolder rather than from the emitted value.
    viewModel.screenState.collect { handlePollenState(router, viewModel, screenStateHolder, it.pollenState) }
  }

  // Unlike the other entry point, loadPollenData leaves out the fresh argument, so the view
  // model's default applies. onLocationShareSelected also checks the fine-location permission
  // before sharing.
  InsightsScreen(
      screenState = screenStateHolder.value,
      searchState = searchState,
      snackbarDataState = snackbarDataState,
      networkObserver = networkObserver,
      navigateToPollenDetails = { viewModel.navigateToPollenDetails(it) },
      loadPollenData = { lat, long, wifiApproxLocation ->
        viewModel.loadPollenData(lat, long, wifiApproxLocation)
      },
      presentError = { errorType, pastPollenDate ->
        viewModel.presentLocalizationError(errorType, pastPollenDate)
      },
      onSearchLocation = { viewModel.onSearchLocation(it) },
      getLocationDetails = { viewModel.getLocationDetails(it) },
      onSelectCurrentLocation = { viewModel.onSelectCurrentLocation() },
      onLocationShareSelected = {
        if (!context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
          // When the permission is already held, both onShareLocation and onSharePermissionSelected
          // are called. When the permission is granted through the launcher result, only
          // onShareLocation is called.
          requestAccurateLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
          viewModel.onShareLocation()
          viewModel.onSharePermissionSelected()
        }
      },
      onRetryGetCurrentLocation = { viewModel.onRetryGetCurrentLocation() },
      onRetryRadonData = viewModel::onRetryRadonData,
      onDaySelected = { viewModel.onAlternativeDaySelected() },
      onShareLocation = { viewModel.onShareLocation() },
      onClearSearchSuggestion = { viewModel.onClearSearchSuggestion() },
      onContactCustomerSupport = {
        viewModel.displaySupport()
      },
      onRadonDetails = { insights, destinationAll ->
        viewModel.onRadonDetails(destinationAll, insights.rating, insights.longTermAverageDaysCount, DeviceType.fromSerialNumber(insights.serialNumber), false)
        router.goTo(Destination.ADVICE_RADON_DETAILS, listOf(Destination.Argument.RADON_DETAILS to Json.encodeToString(insights)))
      }
  )
}

/**
 * Gives true only when the permission is granted at this moment. A permission that was denied and
 * one that was never requested both give false.
 */
private fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

// Tells the user why the permission is needed and offers to open the app settings.
private fun Context.showOpenSettingsDialog(messageRes: Int) {
  // The negative button has a null listener, so it only dismisses the dialog. The positive button
  // calls launchAppSettings on this same context.
  AlertDialog.Builder(this)
      .setMessage(messageRes)
      .setPositiveButton(R.string.openSettings) { _, _ -> launchAppSettings() }
      .setNegativeButton(android.R.string.cancel, null)
      .show()
}

/*
  When the current pollen state is a PresentPollen asking for the pollen details navigation, opens the
  pollen details screen with the serialized navigation argument and tells the view model that the
  navigation was presented.
 */
private fun handlePollenState(
    router: Router,
    viewModel: InsightsViewModel,
    screenState: State<InsightsScreenState>,
    it: PollenState
) {
  // Reads the holder's current pollen state when the function runs. The it parameter passed by the
  // caller is not used in the decision.
  val pollenState = screenState.value.pollenState
  // Loading, error, permission and every other non-PresentPollen state return here without
  // navigating.
  if (pollenState !is PollenState.PresentPollen) return
  // Only a PollenDetails navigation request routes. Any other navigation value of PresentPollen
  // leaves the screen where it is.
  if (pollenState.navigation == PollenState.PresentPollen.DashboardNavigation.PollenDetails) {
    // The navigation argument is JSON text from kotlinx.serialization, passed under the
    // POLLEN_DETAILS argument key.
    router.goTo(
        destination = Destination.POLLEN_DETAILS,
        arguments =
            listOf(
                Destination.Argument.POLLEN_DETAILS to
                    Json.encodeToString(pollenState.navigationArgument)
            )
    )
    // Acknowledged right after goTo, so the view model knows that this state's navigation has
    // already been shown.
    viewModel.onSettingsNavigationPresented(pollenState)
  }
}

/**
 * Stateless layout shared by both entry points and the previews. It holds no view model and
 * receives every action as a lambda, so previews can render it with no-op handlers and fixed
 * states.
 */
@Composable
private fun InsightsScreen(
    screenState: InsightsScreenState,
    searchState: SearchState,
    networkObserver: NetworkObserver,
    snackbarDataState: SnackbarDataState,
    navigateToPollenDetails: (conditions: PollenCondition) -> Unit,
    loadPollenData: (lat: Float, long: Float, wifiApProvidedLocation: Boolean) -> Unit,
    presentError: (error: PollenState.Error.ErrorType, pastPollenDate: String?) -> Unit,
    onSearchLocation: (locationName: String) -> Unit,
    getLocationDetails: (AddressSearchSuggestion) -> Unit,
    onSelectCurrentLocation: () -> Unit,
    onLocationShareSelected: () -> Unit,
    onRetryGetCurrentLocation: () -> Unit,
    onRetryRadonData: (locationId: String, locationType: DeviceType?) -> Unit,
    onDaySelected: () -> Unit,
    onShareLocation: () -> Unit,
    onClearSearchSuggestion: () -> Unit,
    onContactCustomerSupport: () -> Unit,
    onRadonDetails: (radonInsights: RadonInsights, destinationAll: String) -> Unit,
) {
  // Scaffold supplies paddingValues, and only its top inset is applied, to the scrolling column
  // below.
  Scaffold(
      containerColor = MaterialTheme.colorScheme.background,
  ) { paddingValues ->
    val pollenState = screenState.pollenState
    val radonState = screenState.radonState
    val errorState = screenState.errorState

    // Keyed on pollenState, so it is recomputed only when the state object changes. It is true
    // only for a PresentPollen that uses the current location, which switches the search bar to
    // its filled location icon and current-location placeholder.
    val locationPermissionProvided = remember(pollenState) { pollenState is PollenState.PresentPollen && pollenState.isUsingCurrentLocation }
    // A non-null errorState replaces both sections with a full-screen error view whose retry
    // button calls the error state's own onRetry. Error subtypes not listed here draw nothing.
    when(errorState) {
      is InsightsScreenErrorState.NetworkError -> NetworkError(Modifier.padding(vertical = Size.SPACING * 5), onTryAgain = errorState.onRetry)
      is InsightsScreenErrorState.UnknownError -> GenericError(Modifier.padding(bottom = Size.DOUBLE_SPACING), onTryAgain = errorState.onRetry)
      // With no screen-level error, the screen shows either a skeleton or the radon and pollen
      // sections.
      null -> {
        // Both sections share this one vertical scroll. The card rows inside use horizontal
        // scrolling only.
        Column(
          modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = paddingValues.calculateTopPadding()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // Until dataReady is true, one skeleton stands in for both sections, whatever the radon
          // and pollen states hold.
          if (!screenState.dataReady) {
            InsightsSkeletonScreen(Modifier.padding(top = Size.SPACING * 5))
          } else {
            // Radon is emitted first, so it always sits above the pollen section in the scroll.
            RadonInsights(radonState, onRetryRadonData, onContactCustomerSupport, onRadonDetails)
            // These arguments are positional, so their order must match PollenInsights'
            // parameters. For example, onSelectCurrentLocation fills onSearchClear,
            // onLocationShareSelected fills onOpenAppSettings, and onShareLocation fills
            // onEnablePollenFeatureRequested. The wrapper { onDaySelected() } fits the no-argument
            // handler into the (Int) -> Unit slot and drops the index.
            PollenInsights(
              pollenState,
              searchState,
              networkObserver,
              snackbarDataState,
              locationPermissionProvided,
              navigateToPollenDetails,
              loadPollenData,
              presentError,
              onSearchLocation,
              getLocationDetails,
              onSelectCurrentLocation,
              onLocationShareSelected,
              onRetryGetCurrentLocation,
              { onDaySelected() },
              onShareLocation,
              onClearSearchSuggestion,
            )
          }
        }
      }
      else -> {}
    }
  }
}

/**
 * Renders the stateless screen with InsightsScreenState's constructor defaults and no-op handlers,
 * so what appears follows those defaults.
 */
@Composable
@Preview
private fun InsightsScreenPrev() {
  // Wrapped in CymetorPreview, unlike the dashboard previews further down, which call
  // InsightsScreen directly.
  CymetorPreview {
    InsightsScreen(
        searchState = SearchState(),
        snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) },
        screenState = InsightsScreenState(),
        networkObserver = MockNetworkObserver(),
        navigateToPollenDetails = { },
        loadPollenData = { _, _, _ -> },
        presentError = { _, _ -> },
        onSearchLocation = {},
        getLocationDetails = {},
        onSelectCurrentLocation = {},
        onLocationShareSelected = {},
        onRetryGetCurrentLocation = {},
        onRetryRadonData = { _, _ -> },
        onDaySelected = {},
        onShareLocation = {},
        onClearSearchSuggestion = {},
        onContactCustomerSupport = {},
        onRadonDetails = { _, _ -> }
    )
  }
}

// Radon insights section: picks the header and body to show for each radon state.
@Composable
private fun RadonInsights(
    state: RadonState,
    onItemClick: (sn: String, type: DeviceType?) -> Unit,
    onShowDetails: () -> Unit,
    onInsightClick: (RadonInsights, String) -> Unit,
) {
    // The radon header is hidden for None and InitialEmptyState. Error and success states show it
    // above their cards.
    if (state !is RadonState.None && state !is RadonState.InitialEmptyState) {
        IconAndTextHeader(
            icon = R.drawable.ic_radon,
            text = asString(R.string.insightsHeaderRadon),
            modifier = Modifier.padding(top = Size.DOUBLE_SPACING)
        )
    }
    // Chooses the radon body from the state. None draws nothing, so the section collapses to
    // nothing at all.
    when (state) {
        is RadonState.ErrorState -> {
            // Screen-level radon failure. isConnectionError selects the generic caption, and no
            // device name, type or icon is passed, so those card fields stay at their null
            // defaults.
            RadonErrorOrLoadingCard(
                onRetry = onItemClick,
                isConnectionError = true,
                isLoading = state.isRetrying,
                modifier = Modifier.padding(
                    start = Size.DOUBLE_SPACING,
                    top = Size.TRIPLE_SPACING,
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.DOUBLE_SPACING
                ),
            )
        }

        is RadonState.InitialEmptyState -> {
            // While radon is still loading for the first time, the same skeleton used for the
            // whole screen fills this section.
            InsightsSkeletonScreen(modifier = Modifier.padding(top = Size.SPACING * 5))
        }

        is RadonState.Success -> {
            // A successful load is laid out by RadonInsightsContents. Its modifier is left plain
            // because each card adds its own padding.
            RadonInsightsContents(
                modifier = Modifier,
                success = state,
                onDeviceClick = onItemClick,
                onDetailsClick = onShowDetails,
                onInsightAction = onInsightClick,
            )
        }

        is RadonState.None -> {}
    }
}

// Lays out the radon insights: one card when there is a single device,
// or a horizontally scrolling row of cards when there are several.
@Composable
private fun RadonInsightsContents(
    modifier: Modifier = Modifier,
    success: RadonState.Success,
    onDeviceClick: (String, DeviceType?) -> Unit,
    onDetailsClick: () -> Unit,
    onInsightAction: (RadonInsights, String) -> Unit,
) {
    val radonInsights: List<RadonInsights> = success.radonInsights

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Exactly one device gets a full-width card. Zero devices, or two or more, take the
        // scrolling-row branch; with zero, that row holds only its two spacers.
        if (radonInsights.size == 1) {
            // firstOrNull cannot be null after the size check; the let only gives the single
            // device a name.
            radonInsights.firstOrNull()?.let { device ->
                val deviceType = DeviceType.fromSerialNumber(device.serialNumber)
                // A device with no entry in itemUiStates counts as SUCCESS, so only an explicit
                // LOADING or ERROR entry replaces the insight card with the error card.
                when (success.itemUiStates[device.serialNumber] ?: UiState.SUCCESS) {
                    // LOADING and ERROR share the error card. isLoading reads the map again, so
                    // LOADING shows the retry button in its loading state, while ERROR shows it
                    // ready to tap.
                    UiState.LOADING, UiState.ERROR -> RadonErrorOrLoadingCard(
                        isLoading = success.itemUiStates[device.serialNumber] == UiState.LOADING,
                        deviceName = device.deviceName,
                        deviceType = deviceType,
                        deviceIcon = deviceType.asAddDeviceIcon(),
                        onRetry = onDeviceClick,
                        isConnectionError = false,
                        modifier = Modifier.padding(
                            start = Size.DOUBLE_SPACING,
                            top = Size.TRIPLE_SPACING,
                            end = Size.DOUBLE_SPACING,
                            bottom = Size.DOUBLE_SPACING,
                        ),
                    )

                    else -> RadonInsightCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = Size.DOUBLE_SPACING,
                                top = Size.TRIPLE_SPACING,
                                end = Size.DOUBLE_SPACING,
                            ),
                        insights = device,
                        onClick = onDetailsClick,
                        onAction = onInsightAction,
                    )
                }
            }
        } else {
            // Outer row: the horizontal scroll lets the cards extend past the screen edge, and
            // height(IntrinsicSize.Min) sizes the row from its children's minimum intrinsic
            // heights.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Size.TRIPLE_SPACING)
                    .height(IntrinsicSize.Min)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Uses the whole screen width from the configuration, not the row's own measured
                // width. Each card's width is derived from this value below.
                val cardWidth = LocalConfiguration.current.screenWidthDp.dp

                // Horizontal padding at the start of the card row
                Spacer(Modifier.width(Size.DOUBLE_SPACING))

                // Cards are spaced by DOUBLE_SPACING plus HALF_SPACING, while the two outer
                // Spacers give the row's edges DOUBLE_SPACING only.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Size.DOUBLE_SPACING + Size.HALF_SPACING),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each card is 85 percent of the screen width, truncated to a whole dp. For
                    // example, 411 dp × 0.85 = 349.35, which becomes 349 dp.
                    val itemModifier = Modifier.width((cardWidth * RADON_INSIGHTS_CARD_WIDTH_PERCENTAGE).value.toInt().dp)

                    // Each device follows the same UiState rule as the single-device branch, but
                    // uses the shared width modifier plus bottom padding.
                    radonInsights.forEach { device ->
                        val deviceType = DeviceType.fromSerialNumber(device.serialNumber)
                        when (success.itemUiStates[device.serialNumber] ?: UiState.SUCCESS) {
                            UiState.LOADING, UiState.ERROR -> RadonErrorOrLoadingCard(
                                isLoading = success.itemUiStates[device.serialNumber] == UiState.LOADING,
                                deviceName = device.deviceName,
                                deviceType = deviceType,
                                deviceIcon = deviceType.asAddDeviceIcon(),
                                onRetry = onDeviceClick,
                                isConnectionError = false,
                                modifier = itemModifier.padding(bottom = Size.DOUBLE_SPACING),
                            )

                            else -> RadonInsightCard(
                                modifier = itemModifier.padding(bottom = Size.DOUBLE_SPACING),
                                insights = device,
                                onClick = onDetailsClick,
                                onAction = onInsightAction,
                            )
                        }
                    }
                }

                // Horizontal padding at the end of the card row
                Spacer(Modifier.width(Size.DOUBLE_SPACING))
            }
        }
    }
}

/**
 * Turns one RadonInsights into RadonCard inputs. The anomaly flag is passed as the first argument
 * to every colour helper and overrides the rating, and the second argument is the rating from
 * getSyncedState.
 */
@Composable
private fun RadonInsightCard(
    modifier: Modifier = Modifier,
    insights: RadonInsights,
    onClick: () -> Unit,
    onAction: (RadonInsights, String) -> Unit,
) {
    // With anomaly true, the background ignores the rating. Otherwise each rating has its own
    // colour, and a null rating gets the neutral one.
    val backgroundColor = getDiagnosisBackground(insights.anomaly, insights.getSyncedState())

    // The pair comes back as (text colour, background colour) for the device-name chip, in that
    // order.
    val (deviceNameTextColor, deviceNameBackgroundColor) = getDeviceNameTextAndBackground(
        insights.anomaly,
        insights.getSyncedState()
    )

    // The title follows this precedence: anomaly, then unsynced, then the insight's own title.
    val title = getDiagnosisTitle(insights)
    val titleColor = getDiagnosisTitleColor(insights.anomaly, insights.getSyncedState())
    val message = getDiagnosisText(insights)
    val messageColor = getDiagnosisTextColor(insights.anomaly, insights.getSyncedState())
    // Only anomaly cards get the contact icon. Every other card's button has no icon.
    val actionIcon = if (insights.anomaly) R.drawable.ic_contact else null
    // The label is the contact-support text for an anomaly, the unsynced text for a null rating,
    // and the see-more text otherwise.
    val actionText = getButtonText(insights.anomaly, insights.getSyncedState())
    val actionBackgroundColor = getButtonBackground(insights.anomaly, insights.getSyncedState())
    // The button text reuses the title colour helper, so the button text and the title always
    // share a colour.
    val actionTextColor = getDiagnosisTitleColor(insights.anomaly, insights.getSyncedState())
    val deviceIcon = DeviceType.fromSerialNumber(insights.serialNumber).asAddDeviceIcon()

    // The action and the day count are only shown when there is content or an anomaly
    val showAction = insights.daysSinceCreated > 0 && insights.hasContent || insights.anomaly

    // showAction above reads as (daysSinceCreated > 0 && hasContent) || anomaly. For example, day
    // 0 with content hides the button, but an anomaly shows it even on day 0. An unsynced card
    // gets no day text.
    val daysText = if (insights.isUnSynced()) {
        null
    } else {
        // Fills the daysCount string with the creation-day count. For example, daysSinceCreated =
        // 2 puts 2 into the text.
        asString(R.string.daysCount, insights.daysSinceCreated)
    }

    // daySinceCreated is passed only when showAction is true, so the day chip and the action
    // button appear or disappear together.
    RadonCard(
        modifier = modifier,
        containerColor = backgroundColor,
        title = title,
        titleColor = titleColor,
        description = message,
        descriptionColor = messageColor,
        dataGapWarningText = if (insights.shouldShowLTAGapsWarning()) {
            // The gap warning uses dataGaps.insightCardText, and only when
            // shouldShowLTAGapsWarning returns true.
            insights.dataGaps.insightCardText
        } else {
            null
        },
        buttonText = actionText,
        buttonTextColor = actionTextColor,
        isButtonLoading = false,
        buttonIcon = actionIcon,
        onButtonClick = if (showAction) {
            // remember, keyed on the insights, both callbacks and the label, keeps one click
            // lambda while these stay the same, so RadonCard does not receive a new handler on
            // every recomposition.
            remember(insights, onClick, onAction, actionText) {
                {
                    // Anomaly cards call onClick, which the callers wire to contact support. Other
                    // cards pass the insights and the button label to onAction, which the entry
                    // points use to open the radon details.
                    if (insights.anomaly) onClick()
                    else onAction(insights, actionText)
                }
            }
        } else {
            null
        },
        buttonBackgroundColor = actionBackgroundColor,
        daySinceCreated = if (showAction) daysText else null,
        deviceName = insights.deviceName,
        dayCardBackgroundColor = deviceNameBackgroundColor,
        deviceNameTextColor = deviceNameTextColor,
        deviceIconColor = titleColor,
        deviceIcon = deviceIcon,
        locationName = insights.locationName,
        dayTextColor = titleColor
    )
}

/**
 * Section header row: a vector icon tinted onPrimary, a SPACING gap and the title text, inset by
 * TRIPLE_SPACING on both sides.
 */
@Composable
private fun IconAndTextHeader(
    icon: Int,
    text: String,
    modifier: Modifier = Modifier
) =
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = Size.TRIPLE_SPACING
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        androidx.compose.foundation.Image(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
        )

        Spacer(Modifier.width(Size.SPACING))

        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.title.copy(
                fontSize = Size.InsightsScreen.LABEL_FONT_SIZE,
                lineHeight = Size.InsightsScreen.LABEL_LINE_HEIGHT
            )
        )
    }

// Picks the header, search, location and pollen content to show for the current pollen state.
@Composable
private fun PollenInsights(
    pollenState: PollenState,
    searchState: SearchState,
    observer: NetworkObserver,
    snackbarData: SnackbarDataState,
    locationEnabled: Boolean,
    onPollenConditionSelected: (PollenCondition) -> Unit,
    onLocationResult: (latitude: Float, longitude: Float, saveLocation: Boolean) -> Unit,
    onLocationError: (errorType: PollenState.Error.ErrorType, errorMessage: String?) -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onSearchSuggestionSelected: (AddressSearchSuggestion) -> Unit,
    onSearchClear: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onRetryAccessLocationPermission: () -> Unit,
    onPollenIndexChange: (Int) -> Unit,
    onEnablePollenFeatureRequested: () -> Unit,
    onSearchCanceled: () -> Unit,
) {
    // None means onboarding: no header and no search bar, only the skeleton in the content area.
    val isPollenFeatureOnboarding = pollenState is PollenState.None
    val isAsyncLoading = pollenState is PollenState.Loading
    // The header and the search bar show for every state except None and a
    // LocationPermissionGranted that is no longer checking. For example, a granted state with
    // isChecking true still shows both above the location skeleton.
    val shouldPresentPollenDataInsights =
        when (pollenState) {
            is PollenState.None -> false
            is PollenState.LocationPermissionGranted -> pollenState.isChecking
            else -> true
        }

    if (shouldPresentPollenDataInsights) {
        IconAndTextHeader(
            icon = R.drawable.ic_pollen,
            text = asString(resId = R.string.insightsHeaderPollen),
            modifier = Modifier.padding(top = Size.TRIPLE_SPACING),
        )
    }

    // The scope is cancelled when PollenInsights leaves composition, and the snackbar presenter is
    // built on this scope and the shared host state.
    val scope = rememberCoroutineScope()
    val snackbarHostState = snackbarData.hostState
    val showSnackbar = rememberSnackbarPresenter(snackbarHostState, scope)

    // The measured height of the search card, null until the first measurement. It decides how far
    // down the content area starts.
    val headerHeight = remember { mutableStateOf<Dp?>(null) }
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = Size.DOUBLE_SPACING,
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.DOUBLE_SPACING,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        val focusManager = LocalFocusManager.current
        val context = LocalContext.current

        // The query text lives here rather than in the view model, so it resets to empty whenever
        // PollenInsights leaves composition and comes back.
        val query = remember { mutableStateOf("") }
        // Index of the selected forecast day, 0 at first. SearchLocation sets it back to 0 when
        // the current location is chosen or a suggestion is picked.
        var selectedPollenIndex by remember { mutableIntStateOf(0) }

        // Skipped while pollen is loading, so the connectivity snackbar is not raised during a
        // fetch.
        if (!isAsyncLoading) {
            CheckInternetConnectionError(
                networkObserver = observer,
                snackbarDataState = snackbarData,
                snackbarPresenter = showSnackbar,
            )
        }

        // The search card and the content box share the outer Box. The card is drawn above the
        // content through its zIndex, and the content is pushed down by the measured card height.
        if (shouldPresentPollenDataInsights) {
            SearchLocation(
                searchText = query.value,
                onSearchTextChanged = { query.value = it },
                onSearchLocation = onSearchQueryChanged,
                getLocationDetails = onSearchSuggestionSelected,
                clearSelectedDay = { selectedPollenIndex = 0 },
                searchState = searchState,
                focusManager = focusManager,
                onSelectCurrentLocation = onSearchClear,
                onClearSearchSuggestion = onSearchCanceled,
                isPresentedCurrentLocation = locationEnabled,
                currentLocationName = (pollenState as? PollenState.PresentPollen)?.currentLocationName,
                heightDp = headerHeight.value,
                onHeightDpChanged = { headerHeight.value = it },
            )
        }

        // While loading, the content starts at the top of the Box, under the search card.
        // Otherwise it starts below the card: for example, a 56 dp card gives 56 dp plus
        // DOUBLE_SPACING, and before any measurement only DOUBLE_SPACING.
        val startPaddingForSearchLocationSection =
            if (isAsyncLoading) {
                0.dp
            } else {
                (headerHeight.value ?: 0.dp) + Size.DOUBLE_SPACING
            }
        // Tapping anywhere in the content area clears focus. The search bar's focus handler then
        // hides the clear icon and resets the field text.
        Box(
            modifier =
                Modifier
                    .padding(top = startPaddingForSearchLocationSection)
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Only taps are consumed by this detector; drags still reach the parent's
                        // vertical scroll.
                        detectTapGestures(
                            onTap = { focusManager.clearFocus() },
                        )
                    },
            contentAlignment = Alignment.TopCenter,
        ) {
            // Sends the user to the app settings when the system would show a rationale,
            // otherwise asks to enable the pollen feature.
            val onRequestLocationPermissions: () -> Unit = {
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        context as Activity,
                        Permission.LOCATION.toManifestPermission(),
                    )
                if (shouldShowRationale) {
                    // context is cast to Activity above, so the cast throws unless LocalContext is
                    // an Activity. After opening the app's settings page, the code calls
                    // onOpenAppSettings, which the screen fills with onLocationShareSelected.
                    context.launchAppSettings()
                    onOpenAppSettings()
                } else {
                    // When no rationale is due, the code calls onEnablePollenFeatureRequested,
                    // which the screen fills with onShareLocation.
                    onEnablePollenFeatureRequested()
                }
            }
            when {
                // The when takes the first matching branch, so None shows the onboarding skeleton
                // before any other check runs.
                isPollenFeatureOnboarding -> {
                    InsightsSkeletonScreen(
                        modifier = Modifier.padding(top = Size.SPACING * 5),
                    )
                }

                // Loading shows the pollen-content skeleton with a larger top offset,
                // DOUBLE_SPACING times 6.
                isAsyncLoading -> {
                    PollenContentSkeletonScreen(
                        modifier = Modifier.padding(top = Size.DOUBLE_SPACING * 6),
                    )
                }

                // Data-unavailable still draws the forecast card from the state's pollen, but with
                // days hidden, no dates and condition taps ignored.
                pollenState is PollenState.PollenDataUnavailable -> {
                    val pollenDataSkeletonPollen = pollenState.pollen
                    PollenDetailCard(
                        pollen = pollenDataSkeletonPollen,
                        index = selectedPollenIndex,
                        onIndexSelected = { index ->
                            selectedPollenIndex = index
                            onPollenIndexChange(index)
                        },
                        onConditionSelected = {},
                        startDate = null,
                        endDate = null,
                        showDays = false,
                    )
                }

                // Each ErrorType has its own card: LocalizationUnavailable asks the user to share
                // location, and EmptyCurrentLocation offers a retry.
                pollenState is PollenState.Error -> {
                    when (pollenState.errorType) {
                        PollenState.Error.ErrorType.LocalizationUnavailable -> {
                            SharedLocationPermission(
                                onSharedLocationClicked = onRequestLocationPermissions,
                            )
                        }

                        PollenState.Error.ErrorType.EmptyCurrentLocation -> {
                            EmptyCurrentLocation(
                                onRetryAccessLocation = onRetryAccessLocationPermission,
                            )
                        }
                    }
                }

                // A granted permission starts the device location lookup, and isChecking decides
                // whether its skeleton is drawn.
                pollenState is PollenState.LocationPermissionGranted -> {
                    GetCurrentLocation(
                        showSkeleton = pollenState.isChecking,
                        loadPollenData = onLocationResult,
                        presentError = onLocationError,
                    )
                }

                // A denied permission shows the same share-location card as a
                // LocalizationUnavailable error, with the same rationale-or-enable handler.
                pollenState is PollenState.LocationPermissionDenied -> {
                    SharedLocationPermission(
                        onSharedLocationClicked = onRequestLocationPermissions,
                    )
                }

                // Shows the forecast for the selected day, with its date as the start date and the
                // last update time as the end date.
                pollenState is PollenState.PresentPollen -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // getOrNull keeps a stale index from throwing. For example, index 3 with a
                        // two-day forecast gives a null date here and the empty Pollen below.
                        val selectedPollenDate =
                            pollenState.pollens
                                .getOrNull(selectedPollenIndex)
                                ?.date
                        val lastUpdateTime = pollenState.lastUpdate
                        // An index past the end of the list falls back to a Pollen with no date
                        // and no conditions, so the card renders empty.
                        PollenDetailCard(
                            pollen =
                                pollenState.pollens.getOrNull(selectedPollenIndex)
                                    ?: Pollen(
                                        date = null,
                                        pollenConditions = emptyList(),
                                    ),
                            index = selectedPollenIndex,
                            onIndexSelected = { index ->
                                selectedPollenIndex = index
                                onPollenIndexChange(index)
                            },
                            onConditionSelected = onPollenConditionSelected,
                            endDate = lastUpdateTime,
                            startDate = selectedPollenDate,
                        )
                    }
                }

                // PollenFeatureOnboarding draws nothing in the content area.
                pollenState is PollenState.PollenFeatureOnboarding -> {
                }
            }
        }
    }
}

/**
 * Bordered surface card around PollenDetailCardContent. showDays decides both whether startDate
 * feeds the week-day labels and whether the content treats the data as real.
 */
@Composable
private fun PollenDetailCard(
    pollen: Pollen,
    index: Int,
    onIndexSelected: (Int) -> Unit,
    onConditionSelected: (PollenCondition) -> Unit,
    startDate: Instant?,
    endDate: Instant?,
    showDays: Boolean = true
) {
    // remember has no keys, so the week days are computed once for each card instance. A later
    // change to startDate or showDays does not rebuild them.
    val weekDays = remember {
        // With showDays false the date is dropped, so getWeekDaysFromDate receives null.
        val pseudoDate = if (showDays) startDate else null
        getWeekDaysFromDate(pseudoDate)
    }
    // Pollen detail card
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // PollenDetailCardContent returns a function on the card's ColumnScope, and calling it
        // with this places its content inside the card's column.
        PollenDetailCardContent(
            isNotNullPollenData = showDays,
            lastUpdateForecast = endDate,
            days = weekDays,
            selectedDay = index,
            selectDay = onIndexSelected,
            pollen = pollen,
            navigateToPollenDetails = onConditionSelected
        )(this)
    }
}

/**
 * Card holding the search bar and, under it, the suggestion list. It writes to the caller-owned
 * query and wraps the callers' handlers into combined actions for the bar.
 */
@Composable
private fun SearchLocation(
    searchText: String,
    onSearchTextChanged: (String) -> Unit,
    onSearchLocation: (String) -> Unit,
    getLocationDetails: (AddressSearchSuggestion) -> Unit,
    clearSelectedDay: () -> Unit,
    searchState: SearchState,
    focusManager: FocusManager,
    onSelectCurrentLocation: () -> Unit,
    onClearSearchSuggestion: () -> Unit,
    isPresentedCurrentLocation: Boolean,
    currentLocationName: String?,
    // While no height is known yet, the measured height of the card
    // is reported through onHeightDpChanged
    heightDp: Dp?,
    onHeightDpChanged: (Dp) -> Unit
) {
    val density = LocalDensity.current
    // Reports the card's height once. While heightDp is null, it turns the pixel height into dp
    // with the current density, for example 168 px at density 3 gives 56 dp. After a height is
    // stored, later size changes, such as suggestions appearing, are ignored.
    val handleSizeChanged = remember(heightDp, onHeightDpChanged, density) {
        { size: IntSize ->
            if (heightDp == null) onHeightDpChanged(with(density) { size.height.toDp() })
        }
    }
    // zIndex(1f) draws this card above the content Box that follows it in the same parent, so a
    // longer suggestion list overlaps the content instead of pushing it down.
    Card(
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        modifier = Modifier
            .padding(top = Size.DOUBLE_SPACING)
            .zIndex(1f)
            .fillMaxWidth()
            .onSizeChanged(handleSizeChanged),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // Nullable when no software keyboard controller is available, hence the safe call below.
        val keyboardController = LocalSoftwareKeyboardController.current
        // Hides the keyboard and then clears focus. Clearing focus fires the search bar's focus
        // handler, which resets the text.
        val handleEnter = remember(keyboardController, focusManager) {
            {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }

        // Each edit first updates the shown text, then starts a location search with the same
        // text. The lambda is keyed on searchText too, so a new one is made on every keystroke.
        val handleEnterText = remember(onSearchTextChanged, onSearchLocation, searchText) {
            { text: String ->
                onSearchTextChanged(text)
                onSearchLocation(text)
            }
        }

        // Clears the view model's suggestion first, then empties the field.
        val handleClearSearch = remember(onClearSearchSuggestion, onSearchTextChanged) {
            {
                onClearSearchSuggestion()
                onSearchTextChanged("")
            }
        }

        // Choosing the current location empties the field and resets the day to 0, then calls
        // onSelectCurrentLocation. The caller fills that with onSearchClear, which is the screen's
        // onSelectCurrentLocation.
        val handleSelectCurrentLocation = remember(onSearchTextChanged, clearSelectedDay, onSelectCurrentLocation) {
            {
                onSearchTextChanged("")
                clearSelectedDay()
                onSelectCurrentLocation()
            }
        }

        // The bar gets two text handlers: onQueryChanged only sets the text and is used when focus
        // is lost, while onValueChanged also runs a search for each user edit.
        LocationSearchBar(
            query = searchText,
            onQueryChanged = onSearchTextChanged,
            searchState = searchState,
            onValueChanged = handleEnterText,
            onClearClicked = handleClearSearch,
            onSelectCurrentLocation = handleSelectCurrentLocation,
            onClearFocus = handleEnter,
            isPresentedCurrentLocation = isPresentedCurrentLocation,
            currentLocationName = currentLocationName
        )
        // Picking a suggestion resets the selected day through clearSelectedDay and closes the
        // keyboard through handleEnter.
        SearchSuggestions(
            state = searchState,
            onTextChange = onSearchTextChanged,
            onSuggestionSelected = getLocationDetails,
            onSearchDone = handleEnter,
            onDismiss = clearSelectedDay
        )
    }
}

/**
 * Writes the new index into the holder before calling onSelected, so the callback reads the
 * updated value.
 */
private fun onPollenIndexSelected(onSelected: () -> Unit, selectedIndex: MutableIntState, index: Int) {
    selectedIndex.intValue = index
    onSelected()
}

/**
 * Same steps as onPollenIndexSelected: store the index, then notify.
 */
private fun onNestedPollenIndexSelected(onSelected: () -> Unit, selectedIndex: MutableIntState, index: Int) {
    selectedIndex.intValue = index
    onSelected()
}

/**
 * Reads the index from the holder. A read during composition subscribes the caller to later
 * changes.
 */
private fun getSelectedPollenIndex(selectedIndex: MutableIntState): Int = selectedIndex.intValue

// Lays out the address search suggestions in a column and reports the chosen suggestion back to its callers.
@Composable
private fun SearchSuggestions(
    state: SearchState,
    onTextChange: (String) -> Unit,
    onSuggestionSelected: (AddressSearchSuggestion) -> Unit,
    onSearchDone: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty suggestion list draws an empty column. On tap the order is: report the
        // suggestion, reset the day, hide the keyboard and clear focus, then set the field text.
        // The text is set last so the suggestion's name wins over the focus-loss handler, which
        // writes the view model's stored suggestion name or an empty string.
        state.searchSuggestions.forEach { suggestion ->
            LocationSearchSuggestion(
                text = suggestion.name,
                modifier = Modifier
                    .padding(Size.SPACING)
                    .fillMaxWidth(),
                onClick = {
                    onSuggestionSelected(suggestion)
                    onDismiss()
                    onSearchDone()
                    onTextChange(suggestion.name)
                })
        }
    }
}

/**
 * Text field for searching a location, with a current-location icon
 * and a clear button shown while the field is focused and not empty.
 */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationSearchBar(
    query: String,
    onQueryChanged: (String) -> Unit,
    searchState: SearchState,
    onValueChanged: (String) -> Unit,
    onClearClicked: () -> Unit,
    onSelectCurrentLocation: () -> Unit,
    onClearFocus: () -> Unit,
    isPresentedCurrentLocation: Boolean,
    currentLocationName: String?,
    modifier: Modifier = Modifier,
) {
    // Mirrors the field's focus. The clear icon needs both focus and a non-empty query.
    val clearButtonVisible = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    // The focus handler and the value handler are remembered with their inputs as keys, so the
    // TextField keeps the same lambdas across recompositions while those inputs stay the same.
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged(remember<(FocusState) -> Unit>(onQueryChanged, searchState) {
                {
                    // On focus loss, the query falls back to the selected suggestion's name
                    if (!it.isFocused) {
                        // With no stored suggestion the field empties, so text that was typed but
                        // never chosen from the list is dropped when focus leaves.
                        onQueryChanged(searchState.searchSuggestion?.name ?: "")
                    }
                    // Visibility is updated after the text reset, on both focus gain and focus
                    // loss.
                    clearButtonVisible.value = it.isFocused
                }
            })
            .focusRequester(focusRequester),
        value = query,
        onValueChange = remember<(String) -> Unit>(onValueChanged) { { onValueChanged(it) } },
        textStyle = MaterialTheme.typography.titleSmall,
        placeholder = {
            if (isPresentedCurrentLocation) {
                // In current-location mode the placeholder shows the location name, or a generic
                // current-location prompt when the name is null, cut to one line with an ellipsis.
                Text(
                    text = currentLocationName ?: R.string.pollenLocationPromptCurrent.asString(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            } else {
                // Otherwise the plain location prompt is shown, with no line limit.
                Text(
                    text = R.string.pollenLocationPrompt.asString(),
                )
            }
        },
        leadingIcon = {
            Image(
                modifier = Modifier.noRippleClickable(!isPresentedCurrentLocation, onSelectCurrentLocation),
                imageVector = ImageVector.vectorResource(
                    id = if (isPresentedCurrentLocation) R.drawable.ic_location_filled else R.drawable.ic_location
                ),
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    if (isPresentedCurrentLocation) CymetorColors.APP_SELECTED
                    else CymetorColors.OSLO_GREY
                )
            )
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = clearButtonVisible.value && query.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // LocationSearchBarClearIcon returns a function on the AnimatedVisibility scope,
                // and calling it with this places the icon inside the fade animation.
                LocationSearchBarClearIcon(onClearClicked = onClearClicked)(this)
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = remember<KeyboardActionScope.() -> Unit>(onClearFocus) { { onClearFocus() } }
        ),
        singleLine = true,
        maxLines = 1,
        colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(
            focusedTextColor = MaterialTheme.colorScheme.onSecondary,
            unfocusedTextColor = MaterialTheme.colorScheme.onSecondary,
            unfocusedBorderColor = Color.Transparent,
            focusedBorderColor = Color.Transparent,
            focusedLabelColor = CymetorColors.APP_SELECTED,
            unfocusedLabelColor = CymetorColors.STRONGHOLD,
            cursorColor = CymetorColors.APP_SELECTED,
            focusedPlaceholderColor = CymetorColors.OSLO_GREY,
            unfocusedPlaceholderColor = CymetorColors.OSLO_GREY,
        )
    )
}

// Draws the pollen forecast info block: a headline row with an
// optional secondary text, followed by an optional subtitle.

@Composable
internal fun PollenForecastInfo(
  secondary: String?,
  text: Int? = R.string.pollenForecastSubtitle,
  titleColor: Color = MaterialTheme.colorScheme.onPrimary,
  textColor: Color = MaterialTheme.colorScheme.onSecondary,
) {
  // Forecast heading block used by the pollen cards and the location cards. Colours come in as
  // parameters so each card can match its own background.
  Column {
    // The heading row centres the forecast title and the optional secondary text vertically.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
      Text(
        text = R.string.forecast.asString(),
        color = titleColor,
        style = MaterialTheme.typography.headlineSmall,
      )
      // The weighted Spacer takes the free width, pushing the secondary text to the right edge.
      Spacer(Modifier.weight(1f))
      // When secondary is null, the row holds the title alone.
      secondary?.let {
        ListItemSecondaryText(
          text = it,
          modifier = Modifier.padding(start = Size.SPACING),
          color = textColor,
          align = TextAlign.End,
        )
      }
    }
    // This gap stays even when no subtitle follows.
    Spacer(Modifier.height(Size.SPACING))
    // A null resource skips the subtitle. The default is the forecast subtitle, and
    // EmptyCurrentLocation passes null to show the heading alone.
    text?.let {
      ListItemSecondaryText(text = it.asString(), color = textColor)
    }
  }
}

// One card per pollen condition, with its name, level bar, level name and,
// when pollen data is present, its active sources.
@Composable
fun PollenConditions(
    pollenConditions: List<PollenCondition>,
    setIsPollenSourceVisible: (PollenCondition) -> Unit,
    isNotNullPollenData: Boolean
) {

    Column (
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Each condition's card is clickable only when it has sources and the data is real, so
        // placeholder cards ignore taps.
        pollenConditions.forEach { pollenCondition ->
            val modifier = Modifier
                .padding(bottom = Size.DOUBLE_SPACING)
                .noRippleClickable(
                    enabled = pollenCondition.pollenSources.isNotEmpty() && isNotNullPollenData
                ) { setIsPollenSourceVisible(pollenCondition) }
            Card(
                modifier = modifier,
                shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
                border = BorderStroke(
                    width = Size.Card.BORDER_WIDTH,
                    color = MaterialTheme.colorScheme.outline
                ),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
            ) {
                // Without real data, the level reads as the short not-available string. With real
                // data it is the level name plus the first health recommendation; for example,
                // value 2 with recommendations gives the low name, a colon and the first entry.
                val levelName =
                    if (isNotNullPollenData) {
                        pollenCondition.value.asPollenLevelName(pollenCondition.healthRecommendations)
                    } else {
                        R.string.notAvailableShort.asString()
                    }
                Column(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // A null condition name shows as an empty label. The name is greyed
                            // out when the condition is out of season.
                            ListItemText(
                                text = pollenCondition.name ?: "",
                                modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
                                color =
                                if (pollenCondition.inSeason) {
                                    MaterialTheme.colorScheme.onPrimary
                                } else CymetorColors.OSLO_GREY,
                            )
                            // Out of season, the level name sits under the condition name. In
                            // season it goes below the whole row instead, so it appears in exactly
                            // one place.
                            if (!pollenCondition.inSeason) {
                                ListItemSecondaryText(
                                    levelName,
                                    modifier = Modifier
                                        .padding(top = Size.HALF_SPACING),
                                    color = CymetorColors.SILVER
                                )
                            }
                        }
                        // The weighted Spacer pushes the value bar to the right end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // The bar's fill uses pollenCondition.level, while all three of its
                        // colours come from pollenCondition.value.
                        ValueBar(
                            value = pollenCondition.level,
                            thresholdMarkColor =
                                pollenCondition.value.asPollenLevelThresholdMarkColor(
                                    LocalTheme.current
                                ),
                            valueColor = pollenCondition.value.asPollenLevelColor(),
                            backgroundColor =
                                pollenCondition.value.asPollenLevelBackgroundColor(
                                    LocalTheme.current
                                ),
                            withBorder = true
                        )
                    }
                    // In-season conditions show the level name below the row, in the onSecondary
                    // colour.
                    if (pollenCondition.inSeason) {
                        ListItemSecondaryText(
                            levelName,
                            modifier = Modifier
                                .padding(top = Size.SPACING, bottom = Size.HALF_SPACING),
                            color = MaterialTheme.colorScheme.onSecondary
                        )
                    }
                    // Source chips appear only for real data. Placeholder cards show the name, the
                    // bar and the level text only.
                    if (isNotNullPollenData) {
                        ActivePollenSources(
                            list = pollenCondition.pollenSources
                        )
                    }
                }
            }
        }
    }
}

// Shows only the pollen sources that currently have a positive level.
@Composable
private fun ActivePollenSources(list: List<PollenSource>) {
    // Keeps only sources whose value is non-null and above zero, and recomputes only when the list
    // instance changes. For example, values null, 0 and 2 keep only the third source.
    val activeSources = remember(list) { list.filter { it.value.let { value -> value != null && value > 0 } } }
    // FlowRow wraps the chips onto new lines when they do not fit in one row.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(Size.SPACING)) {
        for (source in activeSources) {
            SourceItem(source = source)
        }
    }
}

@Composable
private fun SourceItem(source: PollenSource) {
    // asPollenLevelColor never returns null, so the only skipped case is a null value, and
    // ActivePollenSources has already removed those. The chip's border and text both take the
    // level colour.
    source.value?.asPollenLevelColor()?.let { color ->
        Card(
            modifier = Modifier.padding(top = Size.SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(Color.Transparent),
            border = BorderStroke(Size.Card.BORDER_WIDTH, color)
        ) {
            Row(modifier = Modifier.padding(horizontal = Size.SPACING), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                    text = source.name ?: "",
                    style = MaterialTheme.typography.titleSmall,
                    color = color
                )
            }
        }
    }
}

/**
 * Row of day buttons that scrolls sideways. The caller owns the selected index, and every tap is
 * reported back through onDaySelected.
 */
@Composable
fun DaysPreview(list: List<String>, selectedIndex: Int, onDaySelected: (Int) -> Unit) {
    Row(
        modifier =
            Modifier
                .padding(
                    top = Size.InsightsScreen.DAY_TOP_PADDING,
                    bottom = Size.InsightsScreen.DAY_BOTTOM_PADDING
                )
                .height(IntrinsicSize.Min)
                .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Each day's button is told whether it is first or last, so the outer edges of the row
        // lose their extra padding.
        list.forEachIndexed { index, day ->
            val isFirst = index == 0
            // For a one-day list, both isFirst and isLast are true, so that button drops both
            // outer paddings.
            val isLast = index == list.size - 1
            val isSelected = index == selectedIndex
            // remember, keyed on the index and the handler, gives each button a stable click
            // lambda that passes its own index.
            val onClick = remember(index, onDaySelected) { { onDaySelected(index) } }
            DayButton(isFirst, isLast, day, isSelected, onClick)
        }
    }
}

/**
 * Error card shared by the screen-level radon error and by each device's LOADING or ERROR entry.
 * When isLoading is true, the retry button is drawn in its loading state.
 */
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
    // The localised try-again text is resolved once. It is used both as the button label and as
    // the first argument passed to onRetry, along with deviceType.
    val tryAgain = asString(R.string.somethingWentWrongTryAgain)
    Column(modifier = modifier) {
        RadonCard(
            modifier = Modifier.fillMaxWidth(),
            containerColor = MaterialTheme.colorScheme.surface,
            title = asString(R.string.somethingWentWrongTitle),
            dataGapWarningText = null,
            description = if (isConnectionError) {
                // isConnectionError selects the generic caption. Otherwise the cloud-error caption
                // is shown.
                asString(R.string.errorGenericCaption)
            } else {
                asString(R.string.errorGenericCaptionForCloudError)
            },
            buttonIcon = null,
            buttonText = tryAgain,
            buttonBackgroundColor = CymetorColors.SHARK,
            isButtonLoading = isLoading,
            onButtonClick = { onRetry(tryAgain, deviceType) },
            locationName = roomName,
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
    // The skeleton is drawn alongside the lookup. The location request below runs whether or not
    // showSkeleton is true.
    if (showSkeleton) {
        PollenContentSkeletonScreen(Modifier.padding(top = Size.DOUBLE_SPACING))
    }
    val context = LocalContext.current
    // One fused location client for each Context, kept across recompositions.
    val fusedLocationProviderClient = remember(context) {
        LocationServices.getFusedLocationProviderClient(context)
    }
    // Keyed on the client, so one request is made each time this composable enters composition
    // with a new client.
    LaunchedEffect(fusedLocationProviderClient) {
        // Balanced-power priority asks the fused provider for a single current fix instead of
        // continuous updates.
        fusedLocationProviderClient.getCurrentLocation(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            CancellationTokenSource().token
        ).addOnSuccessListener { location: Location? ->
            location?.let {
                // Coordinates are narrowed from Double to Float, with true as the third argument.
                // The elvis runs only for a null location, because this let block returns Unit.
                loadPollenData(it.latitude.toFloat(), it.longitude.toFloat(), true)
            } ?: presentError(EmptyCurrentLocation, null)
        }.addOnFailureListener {
            // On failure, the exception message, which may be null, is passed along with
            // LocalizationUnavailable.
            presentError(LocalizationUnavailable, it.message)
        }
    }
}

// Card asking the user to share their location so the pollen forecast can be shown.
@Composable
private fun SharedLocationPermission(onSharedLocationClicked: () -> Unit = {}) {
    // Card on a SCOTCH_MIST background that asks the user to share their location. Its button runs
    // the caller's handler, which either opens settings or enables the pollen feature.
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = CymetorColors.SCOTCH_MIST),
        border = BorderStroke(Size.Card.BORDER_WIDTH, CymetorColors.SCOTCH_MIST)
    ) {
        Column(
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Arguments by position: no secondary text, the error subtitle, then the title and
                // text colours.
                PollenForecastInfo(
                    null,
                    R.string.pollenForecastSubtitleError,
                    CymetorColors.SHARK,
                    CymetorColors.STRONGHOLD
                )
                Box(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_shared_location),
                        contentDescription = "Shared location"
                    )
                }
                // The same string serves as the card heading and, below, as the button label.
                Text(
                    text = R.string.pollenLocationNotSharedTitle.asString(),
                    modifier = Modifier.align(alignment = Alignment.Start),
                    color = CymetorColors.SHARK,
                    style = MaterialTheme.typography.headlineSmall
                )
                // A Spacer with only top padding acts as a SPACING-high gap.
                Spacer(modifier = Modifier.padding(top = Size.SPACING))
                ListItemText(
                    text = R.string.pollenLocationNotSharedTip.asString(),
                    color = CymetorColors.STRONGHOLD,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
                // The button fills the card width minus DOUBLE_SPACING on each side and calls the
                // caller's handler.
                SimpleRoundedButton(
                    onClick = onSharedLocationClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Size.DOUBLE_SPACING),
                    text = R.string.pollenLocationNotSharedTitle.asString(),
                    contentColor = CymetorColors.BLACK,
                    backgroundColor = CymetorColors.SUNLIGHT
                )
                Spacer(modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING))
            }
        }
    }
}

// Card that tells the user that no current location is available, with a retry button.
@Composable
private fun EmptyCurrentLocation(
    onRetryAccessLocation: () -> Unit
) {
    // Card shown when the device lookup returned no location. Its button calls the retry handler
    // from the caller.
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = MaterialTheme.colorScheme.outline
        )
    ) {
        // Text colours come from LocalTheme instead of the Material colour scheme. In the dark
        // theme, the title and the text are both PURITY.
        val theme = LocalTheme.current
        val titleColor: Color
        val textColor: Color
        // Both vals have to be assigned in every branch. The compiler accepts this only because
        // the when covers every Theme value.
        when (theme) {
            Theme.LIGHT -> {
                titleColor = CymetorColors.SHARK
                textColor = CymetorColors.STRONGHOLD
            }

            Theme.DARK -> {
                titleColor = CymetorColors.PURITY
                textColor = CymetorColors.PURITY
            }
        }

        Column(
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no secondary text and no subtitle, only the forecast heading is shown.
                PollenForecastInfo(null, null, titleColor, textColor)

                Box(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_location_unavailable),
                        contentDescription = "Location unavailable"
                    )
                }

                Text(
                    text = asString(resId = R.string.pollenEmptyCurrentLocationTitle),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = titleColor,
                    style = MaterialTheme.typography.headlineSmall
                )

                ListItemSecondaryText(
                    text = asString(resId = R.string.pollenEmptyCurrentLocationTip),
                    color = textColor,
                    align = TextAlign.Center
                )

                Spacer(Modifier.height(Size.DOUBLE_SPACING))

                // The retry button uses its default width, unlike the full-width button on the
                // share-location card.
                SimpleRoundedButton(
                    text = asString(resId = R.string.pollenEmptyCurrentLocationRetryButton),
                    backgroundColor = CymetorColors.SUNLIGHT,
                    contentColor = CymetorColors.BLACK,
                    onClick = onRetryAccessLocation
                )
            }
        }
    }
}

@Composable
@Preview
private fun DashboardScreenPreview() {
    // InitialEmptyState shows the radon skeleton with no header above it.
    val radonState = RadonState.InitialEmptyState
    // An empty forecast at coordinates 0.0f, 0.0f shows the present-pollen layout with no
    // forecast entries; now() sets lastUpdate when the preview renders.
    val pollenState = PollenState.PresentPollen(
        lastUpdate = now(),
        pollens = emptyList(),
        latitude = 0.0f,
        longitude = 0.0f
    )
    // Only pollenState and radonState are set. dataReady and errorState keep their constructor
    // defaults.
    val insightsState = InsightsScreenState(pollenState = pollenState, radonState = radonState)
    InsightsScreen(
        screenState = insightsState,
        searchState = SearchState(),
        networkObserver = MockNetworkObserver(),
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        navigateToPollenDetails = {},
        loadPollenData = { _, _, _ -> },
        presentError = { _, _ -> },
        onSearchLocation = {},
        getLocationDetails = {},
        onSelectCurrentLocation = noOpFunction(),
        onLocationShareSelected = noOpFunction(),
        onRetryGetCurrentLocation = noOpFunction(),
        onRetryRadonData = { _, _ -> },
        onDaySelected = noOpFunction(),
        onShareLocation = noOpFunction(),
        onClearSearchSuggestion = noOpFunction(),
        onContactCustomerSupport = noOpFunction(),
        onRadonDetails = { _, _ -> }
    )
}

@Composable
@Preview
private fun DashboardScreenLoadingPreview() {
    // Only dataReady is set (false); every other field keeps its constructor default, so this
    // preview shows the loading state alone.
    val insightsState = InsightsScreenState(dataReady = false)
    InsightsScreen(
        screenState = insightsState,
        searchState = SearchState(),
        networkObserver = MockNetworkObserver(),
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        navigateToPollenDetails = {},
        loadPollenData = { _, _, _ -> },
        presentError = { _, _ -> },
        onSearchLocation = {},
        getLocationDetails = {},
        onSelectCurrentLocation = noOpFunction(),
        onLocationShareSelected = noOpFunction(),
        onRetryGetCurrentLocation = noOpFunction(),
        onRetryRadonData = { _, _ -> },
        onDaySelected = noOpFunction(),
        onShareLocation = noOpFunction(),
        onClearSearchSuggestion = noOpFunction(),
        onContactCustomerSupport = noOpFunction(),
        onRadonDetails = { _, _ -> }
    )
}

@Composable
private fun RadonInsightsPreview() {
    // The trend title is fixed text, but it matches the two periods below: (3.25 − 2.5) / 2.5 =
    // 0.30, so "30% higher". If either period value changes, update the title too, or the preview
    // will show numbers that contradict its own text.
    val insights =
        RadonInsights(
            serialNumber = "2",
            deviceName = "Nameee",
            locationName = null,
            title = "Steady progress—Keep monitoring",
            diagnostics = "Day 17—your radon levels are fair, so stay on top of them.",
            advices =
                listOf(
                    "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n It’s still early days yet so check back for more updates!",
                ),
            recentTrends =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    partialGapsText = "",
                    significantGapsText = "",
                    previousPeriodElement =
                        DiagnosticsTrendElement(
                            value = 2.5,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    currentPeriodElement =
                        DiagnosticsTrendElement(
                            value = 3.25,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    period = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            longTermAverage = 2.0,
            arcLevel = 2.0,
            daysSinceUpdated = 0,
            daysSinceCreated = 2,
            rating = ThresholdRangeRating.FAIR,
            hasContent = true,
            radonUnit = RadonUnit.PCI,
            anomaly = false,
            dataGaps = DiagnosticsAdviceDataGaps(false, "", ""),
            articles = emptyList(),
        )

    // This entry differs from the first in its rating (GOOD instead of FAIR), daysSinceUpdated (4
    // instead of 0) and short placeholder texts. Its dataGaps flag is true while anomaly
    // stays false, so the two gap inputs are set independently here. Both entries share serial number "2".
    val insightss =
        RadonInsights(
            serialNumber = "2",
            deviceName = "Nammeee2",
            locationName = null,
            title = "Congrats!",
            diagnostics = "Diag text",
            advices = listOf("adviceText"),
            recentTrends =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    partialGapsText = "",
                    significantGapsText = "",
                    previousPeriodElement =
                        DiagnosticsTrendElement(
                            value = 2.5,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    currentPeriodElement =
                        DiagnosticsTrendElement(
                            value = 3.25,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    period = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            longTermAverage = 2.1,
            arcLevel = 2.0,
            daysSinceUpdated = 4,
            daysSinceCreated = 2,
            rating = ThresholdRangeRating.GOOD,
            hasContent = true,
            radonUnit = RadonUnit.PCI,
            anomaly = false,
            dataGaps = DiagnosticsAdviceDataGaps(true, "\uDBC0\uDDFE Measurement period has some missing data", ""),
            articles = emptyList(),
        )

    // Two entries make RadonInsightsContents take the scrolling-row branch instead of the single
    // full-width card.
    val state =
        RadonState.Success(
            radonInsights = listOf(insights, insightss),
        )

    // The modifier is left at its default, so the preview shows the contents without any outer
    // padding.
    RadonInsightsContents(
        success = state,
        onDeviceClick = { _, _ -> },
        onDetailsClick = noOpFunction(),
        onInsightAction = { _, _ -> },
    )
}

/**
 * This preview keeps the first entry of RadonInsightsPreview but rates it POOR and sets its
 * dataGaps flag to true. It shows that combination on the full screen.
 */
@Composable
private fun RadonInsightsLTAGapsPreview() {
    val insights =
        RadonInsights(
            serialNumber = "2",
            deviceName = "Nameee",
            locationName = null,
            title = "Steady progress—Keep monitoring",
            diagnostics = "Day 17—your radon levels are fair, so stay on top of them.",
            advices =
                listOf(
                    "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n It’s still early days yet so check back for more updates!",
                ),
            recentTrends =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    partialGapsText = "",
                    significantGapsText = "",
                    previousPeriodElement =
                        DiagnosticsTrendElement(
                            value = 2.5,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    currentPeriodElement =
                        DiagnosticsTrendElement(
                            value = 3.25,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    period = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            longTermAverage = 2.0,
            arcLevel = 2.0,
            daysSinceUpdated = 0,
            daysSinceCreated = 2,
            rating = ThresholdRangeRating.POOR,
            hasContent = true,
            radonUnit = RadonUnit.PCI,
            anomaly = false,
            dataGaps = DiagnosticsAdviceDataGaps(true, "\uDBC0\uDDFE Measurement period has some missing data", ""),
            articles = emptyList(),
        )
    // The same instance twice also produces the multi-card row. Both entries share one serial
    // number, so they also share one itemUiStates entry.
    val state =
        RadonState.Success(
            radonInsights = listOf(insights, insights),
        )

    // Uses the default, empty itemUiStates, so both cards render as insight cards rather than
    // error cards.
    RadonInsightsContents(
        success = state,
        onDeviceClick = { _, _ -> },
        onDetailsClick = noOpFunction(),
        onInsightAction = { _, _ -> },
    )
}

/**
 * This preview is the day-zero case: daysSinceUpdated and daysSinceCreated are both 0. It renders a
 * single card in Bq units rather than the whole screen.
 */
@Composable
private fun RadonInsightCardDay0Preview() {
    // locationName is set here, unlike in the other previews, so this card is the only one that shows
    // a non-null locationName.
    val insights =
        RadonInsights(
            serialNumber = "2332423",
            deviceName = "View Plus xyz",
            locationName = "Home",
            title = "Congratulations!",
            diagnostics =
                "Welcome to your radon journey! Your first insight is just 23 hours away. " +
                    "We're here to guide you through every step.",
            advices =
                listOf(
                    "Good news! The radon levels in this space have been good overall since you started monitoring. Radon levels can change over time and tend to vary significantly between seasons. We always recommend to continue monitoring long term.\n\nKeep going and we’ll let you know if anything changes here!",
                ),
            recentTrends =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    partialGapsText = "",
                    significantGapsText = "",
                    previousPeriodElement =
                        DiagnosticsTrendElement(
                            value = 2.5,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    currentPeriodElement =
                        DiagnosticsTrendElement(
                            value = 3.25,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    period = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            longTermAverage = 2.0,
            arcLevel = 2.0,
            daysSinceUpdated = 0,
            daysSinceCreated = 0,
            rating = ThresholdRangeRating.GOOD,
            hasContent = true,
            radonUnit = RadonUnit.BQ,
            anomaly = false,
            dataGaps = DiagnosticsAdviceDataGaps(false, "", ""),
            articles = emptyList(),
        )

    // Because daysSinceCreated is 0, showAction is false unless there is an anomaly, so this card
    // has no button and no day chip. daysSinceUpdated 0 makes it synced, so its text is the
    // diagnostics string.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

/**
 * This preview reuses the day-zero card data with locationName null. It also sets arcLevel (2.3)
 * above longTermAverage (2.0) and daysSinceCreated (2) above daysSinceUpdated (0). These values are
 * literal inputs, not derived from one another.
 */
@Composable
private fun RadonCardGood() {
    val insights =
        RadonInsights(
            serialNumber = "2332423",
            deviceName = "View Plus xyz",
            locationName = null,
            title = "Congratulations!",
            diagnostics =
                "Welcome to your radon journey! Your first insight is just 23 hours away. " +
                    "We're here to guide you through every step.",
            advices =
                listOf(
                    "Good news! The radon levels in this space have been good overall since you started monitoring. Radon levels can change over time and tend to vary significantly between seasons. We always recommend to continue monitoring long term.\n\nKeep going and we’ll let you know if anything changes here!",
                ),
            recentTrends =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    partialGapsText = "",
                    significantGapsText = "",
                    previousPeriodElement =
                        DiagnosticsTrendElement(
                            value = 2.5,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    currentPeriodElement =
                        DiagnosticsTrendElement(
                            value = 3.25,
                            rating = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    period = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            longTermAverage = 2.0,
            arcLevel = 2.3,
            daysSinceUpdated = 0,
            daysSinceCreated = 2,
            rating = ThresholdRangeRating.GOOD,
            hasContent = true,
            radonUnit = RadonUnit.BQ,
            anomaly = false,
            dataGaps = DiagnosticsAdviceDataGaps(false, "", ""),
            articles = emptyList(),
        )

    // daysSinceCreated 2 with hasContent makes showAction true, so this card shows both the button
    // and the day chip. daysSinceUpdated 0 keeps it synced.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

@Preview
@Composable
private fun RadonUnSyncedCard() {
    // daysSinceUpdated 3 makes isUnSynced true, so the card uses the unsynced title and drops the
    // day text. Its description is the unsynced plural, filled with 3.
    val insights = RadonInsights(
        serialNumber = "2332423",
        deviceName = "View Plus xyz",
        locationName = null,
        title = "It’s been a while! Sync now to unlock the latest radon insights",
        diagnostics = "Seems like your data is not up to date, sync now to see fresh insights.",
        advices = listOf(),
        longTermAverage = 2.1,
        arcLevel = 4.3,
        recentTrends = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            description = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            partialGapsText = "",
            significantGapsText = "",
            previousPeriodElement = DiagnosticsTrendElement(
                value = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            currentPeriodElement = DiagnosticsTrendElement(
                value = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            period = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        daysSinceUpdated = 3,
        daysSinceCreated = 2,
        rating = ThresholdRangeRating.GOOD,
        hasContent = true,
        radonUnit = RadonUnit.BQ,
        anomaly = false,
        dataGaps = DiagnosticsAdviceDataGaps(
            hasDataGaps = false,
            insightCardText = "",
            detailsPageText = "",
        ),
        articles = listOf(),
    )
    // Calls the card on its own with the default Modifier and no-op handlers.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

/**
 * This preview shows an unsynced card with anomaly = true and a FAIR grade, with an empty
 * title string.
 */
@Preview
@Composable
private fun RadonAnomalyCard() {
    val insights = RadonInsights(
        serialNumber = "2332423",
        deviceName = "View Plus xyz",
        locationName = null,
        title = "",
        diagnostics = "Dummy text",
        advices = listOf(),
        longTermAverage = 2.1,
        arcLevel = 2.1,
        recentTrends = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            description = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            partialGapsText = "",
            significantGapsText = "",
            previousPeriodElement = DiagnosticsTrendElement(
                value = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            currentPeriodElement = DiagnosticsTrendElement(
                value = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            period = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        daysSinceUpdated = 3,
        daysSinceCreated = 2,
        rating = ThresholdRangeRating.FAIR,
        hasContent = true,
        radonUnit = RadonUnit.BQ,
        anomaly = true,
        dataGaps = DiagnosticsAdviceDataGaps(
            hasDataGaps = false,
            insightCardText = "",
            detailsPageText = "",
        ),
        articles = listOf(),
    )
    // Anomaly takes precedence over the unsynced check: the title and text come from the anomaly
    // strings, the button gets the contact icon and label, and a tap calls onClick.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

/**
 * This preview shows a synced card (daysSinceUpdated = 0) with a location name and a single article
 * whose text contains a paragraph break ("\n\n").
 */
@Preview
@Composable
private fun RadonInsightCardUnsyncedNoInsightsPreview() {
    // advices holds the one text with a paragraph break, and articles is empty. With
    // daysSinceUpdated 0 and daysSinceCreated 4, the card is synced and shows a day chip with 4.
    val insights = RadonInsights(
        serialNumber = "2332423",
        deviceName = "View Plus xyz",
        locationName = "Home",
        title = "Congratulations!",
        diagnostics = "Welcome to your radon journey! " +
            "Your first insight is just 23 hours away." +
            " We're here to guide you through every step.",
        advices = listOf(
            "Good news! " +
                "The radon levels in this space have" +
                " been good overall since you started " +
                "monitoring. Radon levels can change" +
                " over time and tend to vary significantly " +
                "between seasons. We always recommend" +
                " to continue monitoring long term.\n\n" +
                "Keep going and we’ll let you know" +
                " if anything changes here!",
        ),
        longTermAverage = 2.0,
        arcLevel = 2.0,
        recentTrends = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            description = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            partialGapsText = "",
            significantGapsText = "",
            previousPeriodElement = DiagnosticsTrendElement(
                value = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            currentPeriodElement = DiagnosticsTrendElement(
                value = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            period = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        daysSinceUpdated = 0,
        daysSinceCreated = 4,
        rating = ThresholdRangeRating.GOOD,
        hasContent = true,
        radonUnit = RadonUnit.BQ,
        anomaly = false,
        dataGaps = DiagnosticsAdviceDataGaps(
            hasDataGaps = false,
            insightCardText = "",
            detailsPageText = "",
        ),
        articles = listOf(),
    )
    // Shows the card with locationName set and no outer padding, using only default and no-op
    // inputs.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

@Preview
@Composable
private fun PollenInsightsPreview() {
    // The six trailing no-op arguments are positional, which Kotlin accepts after named
    // ones only while every named argument sits in its declared position. Reordering the named
    // arguments above, or adding one out of order, stops this call from compiling.
    PollenInsights(
        pollenState = PollenState.Error(errorType = PollenState.Error.ErrorType.EmptyCurrentLocation),
        searchState = SearchState(),
        observer = MockNetworkObserver(),
        snackbarData = SnackbarDataState(SnackbarHostState()),
        locationEnabled = false,
        onPollenConditionSelected = noOpValueFunction(),
        onLocationResult = { _: Float, _: Float, _: Boolean -> },
        onLocationError = { _: PollenState.Error.ErrorType, _: String? -> },
        onSearchQueryChanged = {},
        onSearchSuggestionSelected = {},
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpValueFunction(),
        noOpFunction(),
        noOpFunction(),
    )
}

/**
 * Anomaly is passed in as highlighted at the call site and overrides the rating. Each theme maps
 * GOOD, FAIR, POOR and null to its own background colour.
 */
@Composable
private fun getDiagnosisBackground(highlighted: Boolean, rating: ThresholdRangeRating?): Color {
    // The theme is checked first, so the same rating gives different colours in light and dark
    // modes.
    return when (LocalTheme.current) {
        Theme.DARK -> if (highlighted) {
            CymetorColors.DARK_MODE_SURFACE
        } else {
            when (rating) {
                ThresholdRangeRating.GOOD -> CymetorColors.RACING
                ThresholdRangeRating.FAIR -> CymetorColors.SEPIA
                ThresholdRangeRating.POOR -> CymetorColors.BARN
                null -> CymetorColors.STRONGHOLD
            }
        }
        Theme.LIGHT -> if (highlighted) {
                CymetorColors.PURITY
            } else {
                when (rating) {
                    ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW
                    ThresholdRangeRating.FAIR -> CymetorColors.HONEY
                    ThresholdRangeRating.POOR -> CymetorColors.SALMON
                    null -> CymetorColors.GAINSBORO
                }
            }
    }
}

/**
 * Returns the device-name chip colours as (text, background). When hasDetailsButton is true, the
 * rating is ignored.
 */
@Composable
private fun getDeviceNameTextAndBackground(hasDetailsButton: Boolean, rating: ThresholdRangeRating?): Pair<Color, Color> =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                // In the light theme, the anomaly pair is the same as the null-rating pair.
                hasDetailsButton -> CymetorColors.GREY_NEVADA to CymetorColors.SEASHELL
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.AMAZON to CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.COPPER to CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHERRY to CymetorColors.CHABLIS
                        null -> CymetorColors.GREY_NEVADA to CymetorColors.SEASHELL
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.GREY_NEVADA to CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW to CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.HONEY to CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.SALMON to CymetorColors.EARTHBOUND
                        null -> CymetorColors.PURITY to CymetorColors.SHARK
                    }
                }
            }
        }
    }

/**
 * Anomaly takes precedence over unsynced. A synced card without an anomaly shows its own title,
 * and a null title becomes an empty string.
 */
@Composable
private fun getDiagnosisTitle(insights: RadonInsights) =
    when {
        // The anomaly title is checked first, so an unsynced card with an anomaly still shows the
        // anomaly title.
        insights.anomaly -> asString(resId = R.string.radonCardAnomalyTitle)
        // Unsynced here means daysSinceUpdated is null or above zero.
        insights.isUnSynced() -> asString(resId = R.string.radonCardUnSyncedTitle)
        else -> insights.title.orEmpty()
    }

/**
 * Title colour, also reused for the button text, the device icon and the day text. An anomaly or a
 * null rating gives SHARK in the light theme and PURITY in the dark theme.
 */
@Composable
private fun getDiagnosisTitleColor(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.SHARK
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.EARTHBOUND
                        null -> CymetorColors.SHARK
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHABLIS
                        null -> CymetorColors.PURITY
                    }
                }
            }
        }
    }

/**
 * Anomaly text first. Then, for cards with content, either the diagnostics or an unsynced count.
 * Cards without content get an empty description.
 */
@Composable
private fun getDiagnosisText(insights: RadonInsights) =
    when {
        insights.anomaly -> asString(resId = R.string.radonCardAnomalyText)
        insights.hasContent -> {
            // Zero or fewer days since the update counts as updated today.
            if (insights.daysSinceUpdated != null && insights.daysSinceUpdated <= 0) {
                insights.diagnostics.orEmpty()
            } else {
                // Data not updated today: show the days since the last update, or since creation.
                val count = insights.daysSinceUpdated ?: insights.daysSinceCreated
                // For example, daysSinceUpdated 3 gives count 3. A null daysSinceUpdated falls
                // back to daysSinceCreated, so created 2 gives 2. The count chooses the plural
                // form and also fills its placeholder.
                pluralStringResource(R.plurals.radonCardUnSyncedText, count, count)
            }
        }
        else -> ""
    }

/**
 * Description colour. An anomaly ignores the rating and gives SHARK in the light theme and PURITY
 * in the dark theme.
 */
@Composable
private fun getDiagnosisTextColor(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.SHARK
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.AMAZON
                        ThresholdRangeRating.FAIR -> CymetorColors.COPPER
                        ThresholdRangeRating.POOR -> CymetorColors.CHERRY
                        null -> CymetorColors.GREY_NEVADA
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW
                        ThresholdRangeRating.FAIR -> CymetorColors.HONEY
                        ThresholdRangeRating.POOR -> CymetorColors.SALMON
                        null -> CymetorColors.PURITY
                    }
                }
            }
        }
    }

/**
 * Button background. An anomaly gives SUNLIGHT in both themes, and otherwise the colour follows
 * the rating.
 */
@Composable
private fun getButtonBackground(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.SUNLIGHT
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHABLIS
                        null -> CymetorColors.SEASHELL
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.SUNLIGHT
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.EARTHBOUND
                        null -> CymetorColors.SHARK
                    }
                }
            }
        }
    }

// Helpers that pick pollen level colours and names, the radon sync check,
// and the long-term average count.

@Composable
private fun getButtonText(
    showContactSupport: Boolean,
    rating: ThresholdRangeRating?
): String = when {
    // The contact-support label is checked before the rating, matching the anomaly-first order
    // used by the title and the text.
    showContactSupport -> asString(R.string.troubleShootingContactCustomerSupportButtonTitle)
    // A null rating gives the unsynced label. Any non-null rating gives the see-more label.
    rating == null -> asString(R.string.radonCardUnSyncedButtonText)
    else -> asString(R.string.seeMore)
}

// A device that has never reported is treated as unsynced.
private fun RadonInsights.isUnSynced() = (daysSinceUpdated ?: 1) > 0

/**
 * Levels 1 and 2 share one colour. Any value of 4 or more, and any negative value, falls to the
 * else colour.
 */
fun Int.asPollenLevelColor(): Color = when (this) {
    0 -> CymetorColors.GREY_NEVADA
    1 -> CymetorColors.BIOSPHERE
    2 -> CymetorColors.BIOSPHERE
    3 -> CymetorColors.SUNLIGHT
    else -> CymetorColors.PERSIAN_RED
}

/**
 * Background colour for a pollen level in each theme. As with the level colour, 1 and 2 match, and
 * anything from 4 upward or below 0 takes the else branch.
 */
fun Int.asPollenLevelBackgroundColor(theme: Theme): Color {
    return when (theme) {
        Theme.LIGHT -> when (this) {
            0 -> CymetorColors.CONCRETE
            1 -> CymetorColors.HONEYDEW
            2 -> CymetorColors.HONEYDEW
            3 -> CymetorColors.HONEY
            else -> CymetorColors.PERSIAN_RED
        }
        Theme.DARK -> when (this) {
            0 -> CymetorColors.STRONGHOLD
            1 -> CymetorColors.RACING
            2 -> CymetorColors.RACING
            3 -> CymetorColors.SEPIA
            else -> CymetorColors.BARN
        }
    }
}

/**
 * Threshold-mark colour for the value bar, using the same level buckets as the other two colour
 * helpers.
 */
fun Int.asPollenLevelThresholdMarkColor(theme: Theme): Color {
    return when (theme) {
        Theme.LIGHT -> when (this) {
            0 -> CymetorColors.GREY_NEVADA
            1 -> CymetorColors.AMAZON
            2 -> CymetorColors.AMAZON
            3 -> CymetorColors.COPPER
            else -> CymetorColors.CHERRY
        }
        Theme.DARK -> when (this) {
            0 -> CymetorColors.SHARK
            1 -> CymetorColors.EMERALD
            2 -> CymetorColors.EMERALD
            3 -> CymetorColors.PINEAPPLE
            else -> CymetorColors.EARTHBOUND
        }
    }
}

/**
 * Level name from a pollen value: null and 0 both read as off season, while 4, anything above 4
 * and any negative value read as very high.
 */
@Composable
fun Int?.asPollenLevelName(allergens: List<String> = emptyList()): String {
    val level = asString(
        when (this) {
            null, 0 -> R.string.pollenItemOffSeason
            1 -> R.string.pollenItemVeryLow
            2 -> R.string.pollenItemLow
            3 -> R.string.pollenItemModerate
            4 -> R.string.pollenItemVeryHigh
            else -> R.string.pollenItemVeryHigh
        }
    )

    // Only the first recommendation is appended, after a colon. An empty list returns the bare
    // level name.
    return if (allergens.isNotEmpty()) {
        "$level: ${allergens.first()}"
    } else {
        level
    }
}

/**
 * Days that count toward the long-term average: creation days minus days since the last update.
 * For example, created 10 days ago and updated 3 days ago gives 7. A null update count subtracts
 * nothing.
 */
val RadonInsights.longTermAverageDaysCount: Int
    get() = daysSinceCreated - (daysSinceUpdated ?: 0)

// Fraction of the available width used for the radon insights card.
private const val RADON_INSIGHTS_CARD_WIDTH_PERCENTAGE = 0.85f

// One selectable day button; the outer spacing is dropped on the sides flagged by the caller.
@Composable
private fun DayButton(
    noStartSpacing: Boolean,
    noEndSpacing: Boolean,
    day: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Transparent card whose border marks selection: onPrimary when selected, the outline colour
    // otherwise. Taps use noRippleClickable, so no ripple is drawn.
    Card(
        modifier = Modifier
            .padding(
                start = if (noStartSpacing) 0.dp else Size.HALF_SPACING,
                end = if (noEndSpacing) 0.dp else Size.HALF_SPACING
            )
            .noRippleClickable(onClick = onClick),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.outline
        )
    ) {
        // Inner padding is SPACING horizontally and EXTRA_SMALL_SPACING vertically around the
        // label.
        Row(
            modifier = Modifier.padding(
                horizontal = Size.SPACING,
                vertical = Size.EXTRA_SMALL_SPACING
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected day uses onPrimary and titleSmall. Other days use OSLO_GREY and
            // bodySmall.
            Text(
                modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                text = day,
                color = if (isSelected) MaterialTheme.colorScheme.onPrimary else CymetorColors.OSLO_GREY,
                style = if (isSelected) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodySmall
            )
        }
    }
}
