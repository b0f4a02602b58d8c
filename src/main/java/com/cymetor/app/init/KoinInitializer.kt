/*
 * Builds the app's dependency graph at startup as an androidx.startup initializer. It sets up the
 * Places client and session token, starts network monitoring, sets the shared platform context and
 * routes crashes to the event tracker. It then hands every platform implementation to initKoin,
 * along with the Android context and appModule. Network monitoring uses a ConnectivityManager
 * callback that keeps a list of available networks and pushes a NetworkState into the handler on
 * each change. The handler is also seeded once from the active network. The KoinApplication that
 * initKoin returns is the initializer's result.
 */
package com.cymetor.app.init

import android.annotation.TargetApi
import android.content.Context
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.provider.Settings
import androidx.startup.Initializer
import com.cymetor.app.analytics.ExceptionHandler
import com.cymetor.app.analytics.TwilioSegmentEventTracker
import com.cymetor.app.ble.BleConfigBasedSampleProviderImpl
import com.cymetor.app.ble.BleCurrentSegmentRunTimeProviderImpl
import com.cymetor.app.ble.BleDeviceUiSettingsProviderImpl
import com.cymetor.app.ble.BleLatestValuesProviderImpl
import com.cymetor.app.ble.BleTimeBasedSampleProviderImpl
import com.cymetor.app.di.appModule
import com.cymetor.app.intercom.IntercomDelegateImpl
import com.cymetor.app.permission.PermissionServiceImpl
import com.cymetor.app.usecase.BleFirmwareVersionProviderImpl
import com.cymetor.app.usecase.OadUpdatableBleApiImpl
import com.cymetor.shared.Platform
import com.cymetor.shared.ble.ResetDatapathInteractorImpl
import com.cymetor.shared.ble.SetConfigInteractorImpl
import com.cymetor.shared.ble.SetupBleDatapathInteractorImpl
import com.cymetor.shared.ble.SetupSmartlinkDatapathInteractorImpl
import com.cymetor.shared.ble.SupportedApisInteractorImpl
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.di.initKoin
import com.cymetor.shared.features.FeatureFlagsManagerImpl
import com.cymetor.shared.network.AddressesRepositoryImpl
import com.cymetor.shared.network.NetworkObserverHandler
import com.cymetor.shared.network.NetworkObserverHandlerImpl
import com.cymetor.shared.network.NetworkState
import com.cymetor.shared.network.NetworkType
import com.cymetor.shared.usecase.AndroidIsCheckBleConnectionUseCase
import com.cymetor.shared.usecase.AndroidIsDatapathBleUseCase
import com.cymetor.shared.usecase.AndroidMultiSearchBleDeviceUseCase
import com.cymetor.shared.usecase.AndroidSearchBleDeviceUseCase
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class KoinInitializer : Initializer<KoinApplication> {

    /**
     * androidx.startup runs LoggerInitializer before create, so the loggers are registered before
     * anything built here runs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(LoggerInitializer::class.java)

    override fun create(context: Context): KoinApplication {
        // Places has to be initialized with the BuildKonfig key before createClient is called; the
        // one client and session token are shared by the addresses repository below.
        Places.initialize(context, BuildKonfig.GOOGLE_PLACES_API_KEY)
        val placesClient = Places.createClient(context)
        val sessionToken = AutocompleteSessionToken.newInstance()

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network callback is registered here, so the handler passed to Koin already carries a
        // state.
        val networkObserverHandler = initializeNetworkObserver(
            connectivityManager,
            context,
            NetworkObserverHandlerImpl(),
        )

        Platform.context = context

        val twillioEventTracker = TwilioSegmentEventTracker(context)
        // Every exception that ExceptionHandler passes to this lambda goes to the same tracker
        // instance that Koin receives.
        ExceptionHandler.init { exception ->
            twillioEventTracker.onAppCrashed(exception)
        }

        return initKoin(
            eventTracker = twillioEventTracker,
            permissionService = PermissionServiceImpl(context),
            bleTimeBasedSampleProvider = BleTimeBasedSampleProviderImpl(),
            bleConfigBasedSampleProvider = BleConfigBasedSampleProviderImpl(),
            bleLatestValuesProvider = BleLatestValuesProviderImpl(),
            bleDeviceUiSettingsProvider = BleDeviceUiSettingsProviderImpl(),
            bleFirmwareVersionProvider = BleFirmwareVersionProviderImpl(),
            bleCurrentSegmentRunTimeProvider = BleCurrentSegmentRunTimeProviderImpl(),
            oadUpdatableBleApi = OadUpdatableBleApiImpl(),
            searchBleDeviceUseCase = AndroidSearchBleDeviceUseCase(),
            multiSearchBleDeviceUseCase = AndroidMultiSearchBleDeviceUseCase(),
            isDatapathBleUseCase = AndroidIsDatapathBleUseCase(),
            checkBleConnectionUseCase = AndroidIsCheckBleConnectionUseCase(),
            setupBleDatapathInteractor = SetupBleDatapathInteractorImpl(),
            setupSmartlinkDatapathInteractor = SetupSmartlinkDatapathInteractorImpl(),
            featureFlagsManager = FeatureFlagsManagerImpl(context),
            networkObserverHandler = networkObserverHandler,
            addressesRepository = AddressesRepositoryImpl(
                placesClient = placesClient,
                token = sessionToken,
                geocoder = Geocoder(context)
            ),
            setConfigInteractor = SetConfigInteractorImpl(),
            supportedApisInteractor = SupportedApisInteractorImpl(),
            resetDatapathInteractor = ResetDatapathInteractorImpl(),
            intercomDelegate = IntercomDelegateImpl()
        ) {
            // The trailing lambda configures the Koin application: it supplies the Android context
            // and adds appModule alongside the dependencies passed explicitly above.
            androidContext(context)
            modules(appModule)
        }
    }

    @TargetApi(28)
    private fun initializeNetworkObserver(
        connectivityManager: ConnectivityManager,
        context: Context,
        networkObserverHandler: NetworkObserverHandler,
    ): NetworkObserverHandler {
        // The callback writes each new state straight into the same handler instance that this
        // method returns.
        val networkCallback = createNetworkCallback(
            connectivityManager,
            context,
        ) { networkObserverHandler.setState(it) }

        // Only networks with the INTERNET capability reach the callback, so networks without
        // internet never change the reported state.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        @Suppress("MissingPermission")
        connectivityManager.registerNetworkCallback(request, networkCallback)

        // After registering, the handler is set once from the current active network, so it holds
        // a state even if no callback has fired yet.
        val state = getCurrentNetworkState(connectivityManager)
        networkObserverHandler.setState(state)
        return networkObserverHandler
    }

    @TargetApi(28)
    private fun createNetworkCallback(
        connectivityManager: ConnectivityManager,
        context: Context,
        onNewState: (NetworkState) -> Unit,
    ) = object : ConnectivityManager.NetworkCallback() {
        // Networks reported available and not yet lost, in arrival order; onLost relies on this
        // order to pick a fallback.
        private val availableNetworks = mutableListOf<Network>()

        // Each newly available network becomes the reported one, even when other networks are
        // already connected.
        override fun onAvailable(network: Network) {
            availableNetworks.add(network)
            onNewState(NetworkState.Connected(network.determineType(connectivityManager)))
        }

        // Example: Wi-Fi becomes available, then cellular; losing cellular leaves Wi-Fi last in
        // the list, so Connected(WIRELESS) is reported. Losing the final network reports
        // FlightMode if airplane mode is on, otherwise Disconnected.
        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            if (availableNetworks.isEmpty()) {
                onNewState(context.eitherAirplaneModeOr(NetworkState.Disconnected))
            } else {
                val lastAvailable = availableNetworks.last()
                onNewState(NetworkState.Connected(lastAvailable.determineType(connectivityManager)))
            }
        }

        // The list is emptied and either Unavailable or FlightMode is reported.
        override fun onUnavailable() {
            availableNetworks.clear()
            onNewState(context.eitherAirplaneModeOr(NetworkState.Unavailable))
        }

        private fun Context.eitherAirplaneModeOr(other: NetworkState): NetworkState {
            // Any non-zero global AIRPLANE_MODE_ON value counts as airplane mode; a missing
            // setting reads as 0.
            val settingsEnabled = Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
            return if (settingsEnabled) NetworkState.FlightMode else other
        }
    }

    /**
     * Used only for the startup state: a null network, or one with no capabilities, is
     * Disconnected and never FlightMode.
     */
    private fun determineState(network: Network?, connectivityManager: ConnectivityManager): NetworkState {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return if (network == null || capabilities == null) {
            NetworkState.Disconnected
        } else {
            NetworkState.Connected(network.determineType(connectivityManager))
        }
    }

    private fun Network.determineType(connectivityManager: ConnectivityManager): NetworkType =
        connectivityManager.getNetworkCapabilities(this)?.let {
            when {
                // Transports are checked in this order, so a network with both Wi-Fi and cellular
                // transports reports WIRELESS; null capabilities give UNKNOWN.
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                    NetworkType.WIRELESS
                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                    NetworkType.WIRED
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    NetworkType.WIRELESS_METERED
                else -> NetworkType.UNKNOWN
            }
        } ?: NetworkType.UNKNOWN

    /**
     * Reads the system's default active network, which is null when there is no default network.
     */
    private fun getCurrentNetworkState(connectivityManager: ConnectivityManager): NetworkState {
        val currentNetwork = connectivityManager.activeNetwork
        return determineState(currentNetwork, connectivityManager)
    }
}
