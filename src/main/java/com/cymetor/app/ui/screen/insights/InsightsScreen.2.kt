package com.cymetor.app.ui.screen.insights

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.screen.insights.InsightsScreenErrorState
import com.cymetor.shared.ui.screen.insights.InsightsScreenState
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.insights.PollenState
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonState
import com.cymetor.shared.ui.screen.insights.SearchState
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun InsightsScreen(router: Router) {
  val viewModel = koinViewModel<InsightsViewModel>()
  // Kept as a State holder rather than a delegated value so handlePollenState can read the latest
  // screen state at the moment each navigation emission arrives.
  val screenStateHolder = viewModel.screenState.collectAsState()
  val searchState by viewModel.searchingForLocation.collectAsState()
  val networkObserver: NetworkObserver = koinInject()

  val context = LocalContext.current
  val snackbarDataState = remember { SnackbarDataState() }

  val requestReadPhoneStatePermission =
      rememberLauncherForActivityResult(
          contract = ActivityResultContracts.RequestPermission(),
          onResult = { isGranted ->
            if (isGranted) {
              viewModel.requestRadonData()
            } else {
              // The permission is checked again after a denial, and the error state is set before
              // the settings dialog is shown.
              if (!context.hasPermission(Manifest.permission.READ_PRIVILEGED_PHONE_STATE)) {
                viewModel.setFatalErrorState(InsightsScreenErrorState.UnknownError {

                })
                context.showOpenSettingsDialog(R.string.receive_sms_permission_title)
              }
            }
          },
      )

  val requestAccurateLocationPermission =
      rememberLauncherForActivityResult(
          contract = ActivityResultContracts.RequestPermission(),
          onResult = { isGranted ->
            if (isGranted) {
              viewModel.shareLocation()
            } else {
              if (!context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.setFatalErrorState(InsightsScreenErrorState.NetworkError {
                })
                context.showOpenSettingsDialog(R.string.location_permission_title)
              }
            }
          },
      )

  // When the permission is missing, the request is launched and this effect returns. Radon data is
  // then requested from the launcher result instead, so requestRadonData runs only once on either
  // path.
  LaunchedEffect(Unit) {
    if (!context.hasPermission(Manifest.permission.READ_PRIVILEGED_PHONE_STATE)) {
      requestReadPhoneStatePermission.launch(Manifest.permission.READ_PRIVILEGED_PHONE_STATE)
      return@LaunchedEffect
    }
    viewModel.requestRadonData()
  }

  // Unit key: collection starts once and lasts until this composable leaves the composition, when
  // the effect is cancelled.
  LaunchedEffect(Unit) { getLatestSnackbarData().collect { snackbarDataState.show(it) } }

  // Keyed on the flow instance, so collection restarts only if the view model exposes a different
  // flow object.
  LaunchedEffect(viewModel.settingsNavigationPresented) {
    viewModel.settingsNavigationPresented.collect { handlePollenState(router, viewModel, screenStateHolder, it) }
  }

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
        viewModel.presentPollenError(errorType, pastPollenDate)
      },
      onSearchLocation = { viewModel.searchForLocation(it) },
      getLocationDetails = { viewModel.getLocationDetails(it) },
      onSelectCurrentLocation = { viewModel.selectCurrentLocation() },
      onLocationShareSelected = {
        if (!context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
          // When the permission is already held, both shareLocation and newLocationShared are
          // called. When the permission is granted through the launcher result, only shareLocation
          // is called.
          requestAccurateLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
          viewModel.shareLocation()
          viewModel.newLocationShared()
        }
      },
      onRetryGetCurrentLocation = { viewModel.getCurrentLocation() },
      onRetryRadonData = viewModel::retryRadonData,
      onDaySelected = { viewModel.dateSelectedInDateRange() },
      onShareLocation = { viewModel.shareLocation() },
      onClearSearchSuggestion = { viewModel.clearSearchResults() },
      onContactCustomerSupport = {
        context.openMailComposer()
      },
      onRadonDetails = { insights, destinationAll -> viewModel.onRadonDetails(insights.locationName, insights.locationType, router, destinationAll) }
  )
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
  val pollenState = screenState.value.pollenState
  // The emitted value is not used here; the decision is made from the screen state current when
  // the emission arrives, and anything other than PresentPollen is ignored.
  if (pollenState !is PollenState.PresentPollen) return
  if (pollenState.navigation == PollenState.PresentPollen.DashboardNavigation.PollenDetails) {
    router.goTo(
        destination = Destination.POLLEN_DETAILS,
        args =
            listOf(
                Destination.Argument.POLLEN_DETAILS to
                    Json.encodeToString(pollenState.navigationArgument)
            )
    )
    // Reached only after goTo has been called, and only for the PollenDetails navigation. Other
    // navigation values neither navigate nor report back.
    viewModel.onSettingsNavigationPresented(pollenState)
  }
}

@Composable
private fun InsightsScreen(
    screenState: InsightsScreenState,
    searchState: SearchState,
    networkObserver: NetworkObserver,
    snackbarDataState: SnackbarDataState,
    navigateToPollenDetails: (conditions: PollenCondition) -> Unit,
    loadPollenData: (lat: Float, long: Float, wifiApProvidedLocation: Boolean) -> Unit,
    presentError: (error: PollenState.Error.ErrorType, pastPollenDate: String) -> Unit,
    onSearchLocation: (locationName: String) -> Unit,
    getLocationDetails: (AddressSearchSuggestion) -> Unit,
    onSelectCurrentLocation: () -> Unit,
    onLocationShareSelected: () -> Unit,
    onRetryGetCurrentLocation: () -> Unit,
    onRetryRadonData: (locationId: String, locationType: DeviceType) -> Unit,
    onDaySelected: () -> Unit,
    onShareLocation: () -> Unit,
    onClearSearchSuggestion: () -> Unit,
    onContactCustomerSupport: () -> Unit,
    onRadonDetails: (radonInsights: RadonInsights, destinationAll: String) -> Unit,
) {
  Scaffold(
      containerColor = MaterialTheme.colorScheme.background,
  ) { paddingValues ->
    val pollenState = screenState.pollenState
    val radonState = screenState.radonState
    val errorState = screenState.errorState

    // Recomputed only when pollenState changes. It is true only for PresentPollen that uses the
    // current location.
    val locationPermissionProvided = remember(pollenState) { pollenState is PollenState.PresentPollen && pollenState.isUsingCurrentLocation }
    // A non-null error replaces the whole content with an error view. The content column is drawn
    // only when there is no error, and any other error type renders nothing.
    when(errorState) {
      is InsightsScreenErrorState.NetworkError -> NetworkError(Modifier.padding(vertical = Size.SPACING * 5), onRetry = errorState.onRetry)
      is InsightsScreenErrorState.UnknownError -> GenericError(Modifier.padding(bottom = Size.DOUBLE_SPACING), onRetry = errorState.onRetry)
      null -> {
        // The padding comes after verticalScroll, so the top inset sits inside the scrolled
        // content and scrolls away with it.
        Column(
          modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = paddingValues.calculateTopPadding()),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // The skeleton stays until dataReady is set. After that, radon insights are placed above
          // pollen insights in the column.
          if (!screenState.dataReady) {
            InsightsSkeletonScreen(Modifier.padding(top = Size.SPACING * 5))
          } else {
            RadonInsights(radonState, onRetryRadonData, onContactCustomerSupport, onRadonDetails)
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
              onDaySelected,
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

@Composable
@Preview
private fun InsightsScreenPrev() {
  BasePreview {
    // Renders with a default InsightsScreenState and no-op callbacks, so it shows whatever that
    // default state produces.
    InsightsScreen(
        searchState = SearchState.Idle,
        snackbarDataState = remember { SnackbarDataState() },
        screenState = InsightsScreenState(),
        networkObserver = PreviewNetworkObserver,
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
