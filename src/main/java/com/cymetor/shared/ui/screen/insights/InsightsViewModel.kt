/*
 * Drives the insights screen, which combines a pollen section tied to the device location or a
 * searched address with a radon section built from diagnostics advice for the user's radon
 * sensors. Each resume runs a fixed sequence: check for radon sensors, decide the first-run
 * onboarding once, start watching location permission, track the screen view, then load radon data
 * and the homes list. All screen data lives in one StateFlow that is changed only through
 * updateScreenState, which applies each change in its own coroutine under a mutex. Onboarding
 * choices go out on a separate shared flow, and address search results are kept in searchState.
 * Failures become either a screen-wide network or unknown error or a section-level error, each
 * carrying a retry action that re-runs the matching load.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.InsightsLocationCurrentArrowSelected
import com.cymetor.analytics.PollenAlternativeDaySelected
import com.cymetor.analytics.PollenLocationShareSelected
import com.cymetor.analytics.PollenSpeciesSelected
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ButtonClickedEvent
import com.cymetor.analytics.events.ScreenViewCategoryEvent
import com.cymetor.analytics.events.SectionViewedEvent
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.advice.model.DiagnosticsAdvice
import com.cymetor.shared.domain.advice.result.GetDiagnosticsAdviceResult
import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCase
import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCase
import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.feature.FeatureOnboardingManager
import com.cymetor.shared.feature.FeatureOnboardingState
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.usecase.FetchUnitsResult
import com.cymetor.shared.usecase.FetchUnitsUseCase
import com.cymetor.shared.usecase.GetAddressCoordinateUseCase
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase
import com.cymetor.shared.usecase.GetCoordinateAddressUseCase
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.GetPollenDataUseCase
import com.cymetor.shared.usecase.PermissionRequestUseCase
import com.cymetor.shared.usecase.PermissionStateUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate

import java.io.IOException
import java.nio.channels.UnresolvedAddressException

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Members of IntercomDelegate are forwarded to the constructor argument, and every use case below
 * comes from Koin through inject(), which resolves lazily on first access.
 */
@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class InsightsViewModel(
    private val intercomDelegate: IntercomDelegate
) : StatefulViewModel(), KoinComponent, IntercomDelegate by intercomDelegate {

    val logger = Logger("InsightsViewModel")
    /**
     * Set only at the end of initializeOnboardingStateIfNeeded, so the onboarding decision runs on
     * the first resume and on later resumes only if an earlier run did not finish.
     */
    private var hasInitialized = false

    val getPollenDataUseCase: GetPollenDataUseCase by inject()
    private val permissionRequestUseCase: PermissionRequestUseCase by inject()
    private val permissionStateUseCase: PermissionStateUseCase by inject()
    private val getAddressSuggestionUseCase: GetAddressSuggestionsUseCase by inject()
    private val getAddressCoordinateUseCase: GetAddressCoordinateUseCase by inject()
    val getCoordinateAddressUseCase: GetCoordinateAddressUseCase by inject()
    private val getDiagnosticsAdviceUseCase: GetDiagnosticsAdviceUseCase by inject()
    private val fetchUnitsUseCase: FetchUnitsUseCase by inject()
    val eventTracker: EventTracker by inject()
    val networkObserver: NetworkObserver by inject()
    private val featureOnboardingManager: FeatureOnboardingManager by inject()
    private val getHomesUseCase: GetHomesUseCase by inject()
    private val hasRadonSensorDeviceUseCase: HasRadonSensorDeviceUseCase by inject()

    /**
     * Stays false until checkRadonSensorDevice succeeds and keeps its last value when that check
     * fails. It is read by onboarding, screen tracking and the choice in onResume between loading
     * radon data and showing no radon section.
     */
    var hasRadonDevices = false
    /**
     * Filled by loadHomesData and read by asRadonInsights to label devices with a home name.
     * Mapping uses whatever the list holds at that moment, which is empty while a reload is in
     * progress.
     */
    private val homes: MutableList<Home> = mutableListOf()
    /**
     * Serialises every read-modify-write of _screenState so that updates launched at the same time
     * do not overwrite each other.
     */
    private val screenStateMutex = Mutex()
    /**
     * Holds the single live permission collection so that checkLocationPermission can cancel it
     * before starting another.
     */
    private var locationPermissionJob: Job? = null

    private val _screenState = MutableStateFlow(InsightsScreenState())
    val screenState: StateFlow<InsightsScreenState> = _screenState.asStateFlow()

    /**
     * Created without replay or buffer, so a value emitted while nothing collects the flow is not
     * kept for later collectors.
     */
    private val _onboardingType = MutableSharedFlow<OnboardingType>()
    val onboardingType: SharedFlow<OnboardingType> = _onboardingType.asSharedFlow()

    var searchState: SearchState by state(SearchState())

    companion object {
        // Upper bound for fetchRadonState in loadRadonData. It becomes a Duration through
        // .seconds, so 30 means thirty seconds.
        private const val TIMEOUT_IN_SEC = 30
    }

    /**
     * The steps run in order inside one coroutine. The radon check must finish before onboarding
     * and tracking, because both read hasRadonDevices.
     */
    fun onResume() {
        viewModelScope.launch {
            checkRadonSensorDevice()
            initializeOnboardingStateIfNeeded()
            checkLocationPermission()
            eventTracker.track(
                ScreenViewCategoryEvent(
                    screenUrl = ScreenUrl.INSIGHTS,
                    category = Category.INSIGHTS,
                    properties = mapOf(
                        "data_gap_detected" to false,
                        "radon_insight_available" to hasRadonDevices
                    )
                )
            )
            // With radon sensors, data loads in the background. Without them, the section is
            // marked absent, and this update is queued after any update made during onboarding.
            if (hasRadonDevices) loadRadonData() else updateScreenState { it.withRadonNone() }
            loadHomesData()
        }
    }

    fun onRadonDetails(
        buttonLabel: String,
        ltaRating: ThresholdRangeRating?,
        ltaDays: Int,
        deviceType: DeviceType,
        dataGapDetected: Boolean
    ) {
        // One property map feeds both events below, so the screen-view event and the button-click
        // event carry identical radon values.
        val properties: Map<String, Any?> = mapOf(
            PropertyKey.RADON_LTA_LEVEL.value to ltaRating,
            PropertyKey.RADON_LTA_DAYS.value to ltaDays,
            PropertyKey.DEVICE_TYPE.value to deviceType,
            PropertyKey.RADON_LTA_DATA_GAP.value to dataGapDetected
        )

        eventTracker.track(
            ScreenViewCategoryEvent(
                screenUrl = ScreenUrl.INSIGHTS_RADON_DETAIL,
                category = Category.INSIGHTS_RADON,
                properties = properties
            )
        )

        eventTracker.track(
            ButtonClickedEvent(
                screenUrl = ScreenUrl.INSIGHTS,
                category = Category.INSIGHTS_RADON,
                label = buttonLabel,
                properties = properties
            )
        )
    }

    fun onRadonSectionView(
        section: RadonSection,
        ltaDays: Int,
        deviceType: DeviceType
    ) {
        eventTracker.track(
            SectionViewedEvent(
                screenUrl = ScreenUrl.INSIGHTS_RADON_DETAIL,
                category = Category.INSIGHTS_RADON,
                label = section.toString(),
                properties = mapOf(
                    PropertyKey.RADON_LTA_DAYS.value to ltaDays,
                    PropertyKey.DEVICE_TYPE.value to deviceType
                )
            )
        )
    }

    fun onRetryRadonData(buttonLabel: String, deviceType: DeviceType?) {
        eventTracker.track(
            ButtonClickedEvent(
                screenUrl = ScreenUrl.INSIGHTS,
                category = Category.INSIGHTS_RADON,
                label = buttonLabel,
                properties = mapOf(
                    PropertyKey.BUTTON_LABEL.value to buttonLabel,
                    PropertyKey.DEVICE_TYPE.value to deviceType
                )
            )
        )
        // Tracking happens first, then the radon section is reset and reloaded.
        retryLoadRadonData()
    }

    /**
     * The pollen state is read under the lock, and the new state is built from that snapshot. The
     * write itself is a separate updateScreenState coroutine that runs after this lock is
     * released.
     */
    fun navigateToPollenDetails(condition: PollenCondition) {
        viewModelScope.launch {
            screenStateMutex.withLock {
                val currentState = _screenState.value.pollenState
                // Taps made while pollen is loading or in error do nothing, and no event is
                // tracked for them.
                if (currentState is PollenState.PresentPollen) {
                    val updatedState = currentState.copy(
                        navigation = PollenState.PresentPollen.DashboardNavigation.PollenDetails,
                        navigationArgument = condition
                    )
                    // A condition without a name still navigates but sends no species event.
                    condition.name?.let {
                        eventTracker.track(PollenSpeciesSelected(it))
                    }
                    updateScreenState { it.withPollenDetails(updatedState) }
                }
            }
        }
    }

    fun onSettingsNavigationPresented(currentState: PollenState.PresentPollen) {
        updateScreenState { it.withSettingsNavigationPresented(currentState) }
    }

    fun loadPollenData(
        lat: Float,
        lng: Float,
        isCurrentLocation: Boolean = true,
        fresh: Boolean = false
    ) {
        // The loading update is queued before the fetch coroutine starts, so the loading state is
        // applied first.
        updateScreenState(PollenLoadingStateUpdate())

        viewModelScope.launch {
            loadPollenDataBody(isCurrentLocation, lat, lng, fresh)
        }
    }

    fun presentLocalizationError(errorType: PollenState.Error.ErrorType, errorMessage: String?) {
        errorMessage?.let { logger.error(it) }
        updateScreenState { presentLocalizationError(it, errorType) }
    }

    /**
     * An empty query clears everything. Any other query replaces the whole search state, including
     * a previously selected suggestion. Calls are not cancelled, so whichever lookup finishes last
     * sets the shown suggestions.
     */
    fun onSearchLocation(query: String) {
        if (query.isNotEmpty()) {
            viewModelScope.launch {
                val suggestions = getAddressSuggestionUseCase.run(query)
                searchState = SearchState(searchSuggestions = suggestions)
            }
        } else {
            clearSearch()
        }
    }

    fun getLocationDetails(searchSuggestion: AddressSearchSuggestion) {
        // The chosen suggestion replaces the state, which also empties the suggestion list before
        // the coordinate lookup starts.
        searchState = SearchState(searchSuggestion = searchSuggestion)
        viewModelScope.launch {
            // A null coordinate ends the flow without a pollen load. A found one loads pollen
            // marked as not the current location.
            getAddressCoordinateUseCase.run(searchSuggestion.id)?.let { coordinate ->
                loadPollenData(
                    coordinate.latitude,
                    coordinate.longitude,
                    isCurrentLocation = false
                )
            }
        }
    }

    fun onClearSearchSuggestion() {
        clearSearchSuggestion()
    }

    /**
     * Returning to the current location drops any searched address, marks permission as granted in
     * the screen state, and restarts permission collection, which feeds the following updates.
     */
    fun onSelectCurrentLocation() {
        eventTracker.track(InsightsLocationCurrentArrowSelected)
        clearSearch()
        updateScreenState { it.withLocationPermissionGranted() }
        checkLocationPermission()
    }

    /**
     * Only GRANTED restarts permission collection. Every other result marks permission as denied
     * on screen.
     */
    fun onShareLocation() {
        viewModelScope.launch {
            val permissionResult = permissionRequestUseCase.request(Permission.LOCATION)
            if (permissionResult == com.cymetor.shared.permission.PermissionResult.GRANTED) {
                checkLocationPermission()
            } else {
                updateScreenState { it.withLocationPermissionDenied() }
            }
        }
    }

    fun onSharePermissionSelected() {
        eventTracker.track(PollenLocationShareSelected)
    }

    fun onAlternativeDaySelected() {
        eventTracker.track(PollenAlternativeDaySelected)
    }

    fun onRetryGetCurrentLocation() {
        checkLocationPermission()
    }

    fun onSettingOnboardingCompleted() {
        // The outer launch only wraps updateScreenState, which starts its own coroutine. The view
        // model itself is passed to the update function.
        viewModelScope.launch {
            updateScreenState { it.withOnboardingCompleted(this@InsightsViewModel) }
        }
    }

    private suspend fun initializeOnboardingStateIfNeeded() {
        if (hasInitialized) return

        val pollenState = featureOnboardingManager.getState(FeatureOnboarding.POLLEN_INTRODUCTION)
        val radonState = featureOnboardingManager.getState(FeatureOnboarding.RADON_INTRODUCTION)
        val shouldPresentPollen = pollenState.shouldPresent
        // Radon onboarding is offered only when the sensor check earlier in onResume found
        // devices. If that check failed, the flag is still false and radon onboarding is skipped.
        val shouldPresentRadon = radonState.shouldPresent && hasRadonDevices

        when {
            // When both apply, both features are marked as presenting and a single BOTH value is
            // emitted instead of two separate ones.
            shouldPresentPollen && shouldPresentRadon -> {
                setPresentingIfNeeded(
                    FeatureOnboarding.POLLEN_INTRODUCTION,
                    pollenState
                )
                setPresentingIfNeeded(FeatureOnboarding.RADON_INTRODUCTION, radonState)
                _onboardingType.emit(OnboardingType.BOTH)
            }

            shouldPresentPollen -> {
                setPresentingIfNeeded(
                    FeatureOnboarding.POLLEN_INTRODUCTION,
                    pollenState
                )
                _onboardingType.emit(OnboardingType.POLLEN)
            }

            shouldPresentRadon -> {
                setPresentingIfNeeded(FeatureOnboarding.RADON_INTRODUCTION, radonState)
                _onboardingType.emit(OnboardingType.RADON)
            }

            else -> {
                // With no onboarding to show, the screen becomes ready straight away: pollen
                // starts loading and the radon section starts empty or absent, depending on
                // whether sensors exist.
                updateScreenState {
                    it.copy(
                        pollenState = PollenState.Loading,
                        radonState = if (hasRadonDevices) {
                            RadonState.InitialEmptyState
                        } else {
                            RadonState.None
                        },
                        dataReady = true
                    )
                }
            }
        }

        hasInitialized = true
    }

    /**
     * Writes PRESENTING only when the stored state differs, so repeated resumes do not rewrite an
     * unchanged state.
     */
    private fun setPresentingIfNeeded(
        feature: FeatureOnboarding,
        state: FeatureOnboardingState
    ) {
        if (state != FeatureOnboardingState.PRESENTING) {
            featureOnboardingManager.setState(
                feature,
                state = FeatureOnboardingState.PRESENTING
            )
        }
    }

    private fun loadRadonData() {
        viewModelScope.launch {
            runCatching {
                // When the timeout expires, withTimeout throws a TimeoutCancellationException.
                // That is not an IOException, so handleRadonError turns it into the section-level
                // radon error rather than the network error. A null result means fetchRadonState
                // has already reported the problem, so no state is written.
                withTimeout(TIMEOUT_IN_SEC.seconds) { fetchRadonState() }
            }.onSuccess { radonState ->
                radonState?.let { updateScreenState { it.withRadonState(radonState) } }
            }.onFailure { error ->
                handleRadonError(error)
            }
        }
    }

    /**
     * Resets the radon section through the state function first, then starts a fresh load, so the
     * reset is queued before any result of that load.
     */
    fun retryLoadRadonData() {
        updateScreenState { retryLoadRadonData(it) }
        loadRadonData()
    }

    private suspend fun checkRadonSensorDevice() {
        // A failure leaves hasRadonDevices unchanged and shows a screen-wide error whose retry
        // re-runs onResume.
        runCatching { hasRadonSensorDeviceUseCase.run() }
            .onFailure { error ->
                handleCheckRadonSensorDeviceError(error)
            }
            .onSuccess { success ->
                updateScreenState(RadonSensorCheckedStateUpdate())
                // The flag is assigned right away, while the queued state update is applied later
                // by its own coroutine.
                this.hasRadonDevices = success
            }
    }

    /**
     * Advice is fetched before units. An exception from the advice call is not caught here and
     * reaches the runCatching in loadRadonData.
     */
    suspend fun fetchRadonState(): RadonState? {
        val adviceResponse = getDiagnosticsAdviceUseCase.run(SensorType.RADON_1Y)
        // A unit failure is reported here and returns null, so the caller writes nothing further.
        // A non-Success result or an unset radon unit falls back to PCI instead.
        val radonUnit = try {
            (fetchUnitsUseCase.run() as? FetchUnitsResult.Success)?.userUnits?.radon
        } catch (e: Exception) {
            handleRadonError(e)
            return null
        } ?: RadonUnit.PCI.also {
            logger.warning("Using default radon unit (PCI) due to missing or unset unit.")
        }

        logger.info(
            "Retrieved advice radon data.",
            mapOf("advice_response" to adviceResponse)
        )

        // Success with devices yields a per-serial UI status plus one insight per device, and
        // success without devices means no radon section. An advice error gives a section error
        // whose retry calls loadRadonData directly, skipping the reset done by retryLoadRadonData.
        // Empty keeps the initial empty state.
        return when (adviceResponse) {
            is GetDiagnosticsAdviceResult.Success -> {
                val devices = adviceResponse.result.devices
                if (devices.isEmpty()) {
                    RadonState.None
                } else {
                    // associate keys by serial number, so if two devices share a serial, only the
                    // last one's status is kept, while the insight list still has both.
                    val uiStates = devices.associate { it.serialNumber to it.toUiState() }
                    RadonState.Success(uiStates, devices.map { it.asRadonInsights(radonUnit) })
                }
            }

            is GetDiagnosticsAdviceResult.Error -> RadonState.ErrorState(
                onRetry = { loadRadonData() }
            )

            is GetDiagnosticsAdviceResult.Empty -> RadonState.InitialEmptyState
        }
    }

    private fun loadHomesData() {
        viewModelScope.launch {
            // The list is emptied before the fetch and stays empty until getHomesUseCase returns.
            homes.clear()
            homes += getHomesUseCase.run()
        }
    }

    private fun clearSearchSuggestion() {
        searchState = searchState.copy(searchSuggestions = emptyList())
    }

    fun clearSearch() {
        searchState = SearchState()
    }

    private fun checkLocationPermission() {
        // Cancelling the old job before launching keeps at most one permission collection active
        // from this method.
        locationPermissionJob?.cancel()
        locationPermissionJob = viewModelScope.launch {
            // Each call replaces the previous collection, which otherwise lasts as long as
            // viewModelScope. Every permission value emitted updates the screen state.
            permissionStateUseCase.permissionState(Permission.LOCATION).collect(PermissionResultCollector(this@InsightsViewModel))
        }
    }

    /**
     * No job is kept here, so each call starts another collection that lasts until its flow
     * completes or viewModelScope ends.
     */
    fun saveLocationPermissionState() {
        viewModelScope.launch {
            permissionStateUseCase.permissionState(Permission.LOCATION)
                .collect(SaveLocationPermissionCollector(this@InsightsViewModel))
        }
    }

    /**
     * Returns before the change is applied. Each call launches a coroutine that takes the mutex
     * and then runs the suspend update on the latest state, so calls made from inside an update
     * wait until that update releases the lock.
     */
    fun updateScreenState(update: suspend (InsightsScreenState) -> InsightsScreenState) {
        viewModelScope.launch {
            screenStateMutex.withLock {
                _screenState.value = update(_screenState.value)
            }
        }
    }

    private fun handleRadonError(error: Throwable) {
        // UnresolvedAddressException is not an IOException, so it is listed separately. Network
        // failures become a screen-wide error, and anything else marks only the radon section as
        // failed. Both retries reset and reload radon.
        when (error) {
            is UnresolvedAddressException, is IOException -> {
                logger.error("IOException during radon data load: ${error.message}")
                updateScreenState {
                    it.copy(
                        errorState = InsightsScreenErrorState.NetworkError(
                            onRetry = { retryLoadRadonData() }
                        ),
                        dataReady = true
                    )
                }
            }

            else -> {
                logger.error("Unexpected error during radon data load: ${error.message}")
                updateScreenState {
                    it.copy(
                        radonState = RadonState.ErrorState(
                            onRetry = { retryLoadRadonData() }
                        ),
                        dataReady = true
                    )
                }
            }
        }
    }

    /**
     * Network failures show a screen-wide error whose retry restarts location permission
     * collection. Other failures are handed to the pollen error update.
     */
    fun handlePollenError(error: Throwable) {
        when (error) {
            is UnresolvedAddressException, is IOException -> {
                logger.error("IOException during pollen data load: ${error.message}")
                updateScreenState {
                    it.copy(
                        errorState = InsightsScreenErrorState.NetworkError(
                            onRetry = { checkLocationPermission() }
                        ),
                        dataReady = true
                    )
                }
            }

            else -> {
                logger.error("Unexpected error during pollen data load: ${error.message}")
                updateScreenState(PollenErrorStateUpdate())
            }
        }
    }

    /**
     * Both branches show a screen-wide error, differing only in its type, and both retry by
     * running the whole onResume sequence again.
     */
    private fun handleCheckRadonSensorDeviceError(error: Throwable) {
        when (error) {
            is IOException, is UnresolvedAddressException -> {
                logger.error("Network error while checking for radon devices", error)
                updateScreenState {
                    it.copy(
                        errorState = InsightsScreenErrorState.NetworkError(
                            onRetry = { onResume() }
                        ),
                        dataReady = true
                    )
                }
            }

            else -> {
                logger.error("Unexpected error while checking for radon devices", error)
                updateScreenState {
                    it.copy(
                        errorState = InsightsScreenErrorState.UnknownError(
                            onRetry = { onResume() }
                        ),
                        dataReady = true
                    )
                }
            }
        }
    }

    /**
     * A device advice flagged with hasError is marked ERROR, and every other device is marked
     * SUCCESS.
     */
    private fun DiagnosticsAdvice.toUiState(): UiState = if (this.isErroneousData()) UiState.ERROR else UiState.SUCCESS

    private fun DiagnosticsAdvice.isErroneousData() = hasError

    /**
     * With no advice content, the text fields are null, longTermAverage falls back to 0.0 and
     * hasContent is false. For example, a user with a single home gets a null locationName even
     * when the device's locationId matches that home.
     */
    private fun DiagnosticsAdvice.asRadonInsights(radonUnit: RadonUnit): RadonInsights {
        // The home name is only resolved when the user has more than one home
        val homeName: String? = if (homes.size > 1) homes.firstOrNull { it.id == locationId }?.name else null

        return RadonInsights(
            serialNumber = serialNumber,
            deviceName = deviceName,
            locationName = homeName,
            title = content?.title,
            diagnostics = content?.diagnostics,
            advices = content?.advices,
            longTermAverage = content?.value ?: 0.0,
            arcLevel = content?.valueBarLevel,
            daysSinceUpdated = daysSinceUpdated,
            daysSinceCreated = daysSinceCreated,
            recentTrends = content?.recentTrend,
            rating = content?.state,
            hasContent = content != null,
            anomaly = anomaly,
            dataGaps = dataGaps,
            articles = content?.articles,
            radonUnit = radonUnit
        )
    }
}
