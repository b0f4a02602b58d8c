package com.cymetor.app.ui.screen.insights

import android.app.Activity
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import com.cymetor.app.R
import com.cymetor.app.permission.PermissionServiceImpl
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.launchAppSettings
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.ui.screen.insights.PollenState
import com.cymetor.shared.ui.screen.insights.SearchState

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
    val isPollenFeatureOnboarding = pollenState is PollenState.None
    val isAsyncLoading = pollenState is PollenState.Loading
    // The header and search bar show in every state except None; while the location permission is
    // granted, they show only as long as the location check is running.
    val shouldPresentPollenDataInsights =
        when (pollenState) {
            is PollenState.None -> false
            is PollenState.LocationPermissionGranted -> pollenState.isChecking
            else -> true
        }

    if (shouldPresentPollenDataInsights) {
        IconAndTextHeader(
            iconId = R.drawable.ic_pollen,
            titleText = asString(id = R.string.insightsHeaderPollen),
            modifier = Modifier.padding(top = Size.TRIPLE_SPACING),
        )
    }

    val scope = rememberCoroutineScope()
    val snackbarHostState = snackbarData.hostState
    val showSnackbar = rememberSnackbarPresenter(snackbarHostState, scope)

    // This holds the search header's measured height. SearchLocation reports it, and the content
    // padding below reads it.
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

        // The typed query is kept here, not in searchState, so the text field keeps its value
        // across recompositions.
        val query = remember { mutableStateOf("") }
        // The selected day outlives state changes because remember has no key. It goes back to 0
        // only when a search starts loading, so a new result never opens on an old day's index.
        var selectedPollenIndex by remember { mutableIntStateOf(0) }

        // The connection check is skipped while loading, so it runs only once the state has
        // settled.
        if (!isAsyncLoading) {
            CheckInternetConnectionError(
                observer = observer,
                snackbarData = snackbarData,
                showDefaultSnackbar = showSnackbar,
            )
        }

        if (shouldPresentPollenDataInsights) {
            SearchLocation(
                query = query.value,
                onQueryChange = { query.value = it },
                onQueryChanged = onSearchQueryChanged,
                onQuerySubmit = onSearchSuggestionSelected,
                onLoadingStarted = { selectedPollenIndex = 0 },
                searchState = searchState,
                focusManager = focusManager,
                onClear = onSearchClear,
                onCancel = onSearchCanceled,
                isLocationFeatureVisible = locationEnabled,
                currentLocationName = (pollenState as? PollenState.PresentPollen)?.currentLocationName,
                currentHeaderHeight = headerHeight.value,
                onHeaderHeightChanged = { headerHeight.value = it },
            )
        }

        // This pushes the content below the search header. Its height stays null until
        // SearchLocation reports it, so the first layout uses only DOUBLE_SPACING. While loading
        // the offset is zero, so the skeleton starts at the top of the box.
        val startPaddingForSearchLocationSection =
            if (isAsyncLoading) {
                0.dp
            } else {
                (headerHeight.value ?: 0.dp) + Size.DOUBLE_SPACING
            }
        Box(
            modifier =
                Modifier
                    .padding(top = startPaddingForSearchLocationSection)
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Tapping anywhere in the content clears focus, which closes an open
                        // search field. The key is Unit, so the detector is set up once and not
                        // restarted on recomposition.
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
                        PermissionServiceImpl.toManifestPermission(Permission.LOCATION),
                    )
                if (shouldShowRationale) {
                    // Settings are opened first, then the caller is told that the user was sent
                    // there.
                    launchAppSettings(context)
                    onOpenAppSettings()
                } else {
                    // When no rationale applies, enabling the pollen feature goes through the
                    // caller instead of a direct permission request.
                    onEnablePollenFeatureRequested()
                }
            }
            when {
                // The order decides which content shows. The onboarding and loading flags are
                // checked before the concrete state types.
                isPollenFeatureOnboarding -> {
                    InsightsSkeletonScreen(
                        modifier = Modifier.padding(top = Size.SPACING * 5),
                    )
                }

                isAsyncLoading -> {
                    PollenContentSkeletonScreen(
                        modifier = Modifier.padding(top = Size.DOUBLE_SPACING * 6),
                    )
                }

                // With no data, the card shows the placeholder pollen. It has no date and no last
                // update, and tapping a condition does nothing; only the day index is still
                // forwarded.
                pollenState is PollenState.PollenDataUnavailable -> {
                    val pollenDataSkeletonPollen = pollenState.pollen
                    PollenDetailCard(
                        pollen = pollenDataSkeletonPollen,
                        selectedPollenIndex = selectedPollenIndex,
                        onIndexChange = { index ->
                            selectedPollenIndex = index
                            onPollenIndexChange(index)
                        },
                        onConditionSelected = {},
                        date = null,
                        lastUpdate = null,
                        showCriticalOnly = false,
                    )
                }

                pollenState is PollenState.Error -> {
                    // Both error types are handled. Missing localization asks for the permission
                    // again, and an empty current location offers a retry.
                    when (pollenState.errorType) {
                        PollenState.Error.ErrorType.LocalizationUnavailable -> {
                            SharedLocationPermission(
                                onRequestPermissions = onRequestLocationPermissions,
                            )
                        }

                        PollenState.Error.ErrorType.EmptyCurrentLocation -> {
                            EmptyCurrentLocation(
                                onRetryAccessLocation = onRetryAccessLocationPermission,
                            )
                        }
                    }
                }

                // GetCurrentLocation reports the coordinates or an error type through the
                // callbacks given to this screen.
                pollenState is PollenState.LocationPermissionGranted -> {
                    GetCurrentLocation(
                        isChecking = pollenState.isChecking,
                        onLocationResult = onLocationResult,
                        onLocationError = onLocationError,
                    )
                }

                pollenState is PollenState.LocationPermissionDenied -> {
                    SharedLocationPermission(
                        onRequestPermissions = onRequestLocationPermissions,
                    )
                }

                pollenState is PollenState.PresentPollen -> {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // getOrNull keeps an index beyond a shorter pollens list from throwing. In
                        // that case the date is null and the card gets an empty Pollen.
                        val selectedPollenDate =
                            pollenState.pollens
                                .getOrNull(selectedPollenIndex)
                                ?.date
                        val lastUpdateTime = pollenState.lastUpdate
                        PollenDetailCard(
                            pollen =
                                pollenState.pollens.getOrNull(selectedPollenIndex)
                                    ?: Pollen(
                                        date = null,
                                        pollens = emptyList(),
                                    ),
                            selectedPollenIndex = selectedPollenIndex,
                            onIndexChange = { index ->
                                selectedPollenIndex = index
                                onPollenIndexChange(index)
                            },
                            onConditionSelected = onPollenConditionSelected,
                            lastUpdate = lastUpdateTime,
                            date = selectedPollenDate,
                        )
                    }
                }

                pollenState is PollenState.PollenFeatureOnboarding -> {
                }
            }
        }
    }
}
