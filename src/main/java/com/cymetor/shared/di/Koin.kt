/*
 * Builds and starts the Koin dependency container for the shared code. The host platform
 * constructs its BLE providers, use cases, interactors and services and passes them to initKoin.
 * initKoin first migrates key-value storage, then starts Koin with three modules: the platform
 * module wrapping those instances, the native module, and the common module. The common module
 * holds caches, storage, the database driver factory and the HTTP API clients. Definitions resolve
 * lazily at lookup, so a definition in one module can get() types declared in another, and
 * declaration order inside a module does not matter.
 */
package com.cymetor.shared.di

import com.cymetor.analytics.EventTracker
import com.cymetor.shared.ble.BleConfigBasedSampleProvider
import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProvider
import com.cymetor.shared.ble.BleDeviceUiSettingsProvider
import com.cymetor.shared.ble.BleLatestValuesProvider
import com.cymetor.shared.ble.BleTimeBasedSampleProvider
import com.cymetor.shared.ble.ResetDatapathInteractor
import com.cymetor.shared.ble.SetConfigInteractor
import com.cymetor.shared.ble.SetupBleDatapathInteractor
import com.cymetor.shared.ble.SetupSmartlinkDatapathInteractor
import com.cymetor.shared.ble.SupportedApisInteractor
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.network.NetworkObserverHandler
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.storage.migrateKeyValueStorage
import com.cymetor.shared.usecase.BleFirmwareVersionProvider
import com.cymetor.shared.usecase.CheckBleConnectionUseCase
import com.cymetor.shared.usecase.IsDatapathBleUseCase
import com.cymetor.shared.usecase.MultiSearchBleDeviceUseCase
import com.cymetor.shared.usecase.OadUpdatableBleApi
import com.cymetor.shared.usecase.SearchBleDeviceUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.SyncConfigurationDao
import com.cymetor.shared.db.samples.dao.SyncConfigurationDaoImpl
import com.cymetor.shared.util.intercom.IntercomDelegateDecorator
import kotlinx.datetime.Clock
import org.koin.dsl.module
import com.cymetor.shared.cache.AccountIdCache
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.CacheUpdateScheduler
import com.cymetor.shared.cache.ConsentsCache
import com.cymetor.shared.cache.CurrentSensorValuesCache
import com.cymetor.shared.cache.FirmwareUpdateAvailableCache
import com.cymetor.shared.cache.InMemoryCacheChangeApplier
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.cache.NotificationSettingsCache
import com.cymetor.shared.cache.PollenCache
import com.cymetor.shared.cache.ReferralProgramCache
import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.cache.SupportedCountriesCache
import com.cymetor.shared.cache.SystemInfoCache
import com.cymetor.shared.cache.ThresholdsCache
import com.cymetor.shared.cache.UserActiveDevicesCache
import com.cymetor.shared.cache.UserCache
import com.cymetor.shared.cache.UserCacheImpl
import com.cymetor.shared.cache.UserDeviceSensorValuesCache
import com.cymetor.shared.cache.UserUnitsCache
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.db.SqlDriverInjectableImpl
import com.cymetor.shared.domain.ThemeModeRepository
import com.cymetor.shared.domain.ThemeModeRepositoryImpl
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.session.cache.AuthSessionValidityCache
import com.cymetor.shared.review.InAppReviewHandler
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.ui.AppForegroundState
import com.cymetor.shared.ui.AppForegroundStateImpl
import com.cymetor.shared.ui.screen.sleep.SleepDetailsDataChecker
import com.cymetor.shared.util.FwUpdateAndSampleSyncMutex
import com.cymetor.shared.util.SystemLocale
import com.cymetor.shared.util.SystemLocaleImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import com.cymetor.openapiAccounts.ktor.OauthTokenApi
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import com.cymetor.openapiApp.ktor.DevicesApi
import com.cymetor.openapiApp.ktor.SegmentsApi
import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.ktor.ConsentsApi
import com.cymetor.openapiApp2.ktor.DiagnosticsAdviceApi
import com.cymetor.openapiApp2.ktor.FirmwareApi
import com.cymetor.openapiApp2.ktor.FirmwareV2Api
import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.openapiApp2.ktor.ReferralsApi
import com.cymetor.openapiApp2.ktor.SamplesApi
import com.cymetor.openapiApp2.ktor.ServerApi
import com.cymetor.openapiApp2.ktor.SleepApi
import com.cymetor.openapiApp2.ktor.ThresholdsApi
import com.cymetor.openapiApp2.ktor.V2Api
import com.cymetor.openapiApp2.ktor.DevicesApi as DevicesApi2
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi as SamplesPegApi
import com.cymetor.openapiConfig.ktor.ConfigApi as ConfigApi1
import com.cymetor.openapiOutdoorSamples.ktor.DefaultApi
import com.cymetor.shared.network.api.AirPurifierWebSocketClient
import com.cymetor.shared.network.api.AirPurifierConfigResponse
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.websocket.WebSocketClient

/**
 * Entry point that owns container startup. startKoin sets up the global Koin context, and Koin
 * rejects a second start while one is running, so this may be called only once per process unless
 * the caller stops Koin first.
 */
internal fun initKoin(
    eventTracker: EventTracker,
    permissionService: PermissionService,
    bleTimeBasedSampleProvider: BleTimeBasedSampleProvider,
    bleConfigBasedSampleProvider: BleConfigBasedSampleProvider,
    bleLatestValuesProvider: BleLatestValuesProvider,
    bleDeviceUiSettingsProvider: BleDeviceUiSettingsProvider,
    bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider,
    oadUpdatableBleApi: OadUpdatableBleApi,
    isDatapathBleUseCase: IsDatapathBleUseCase,
    checkBleConnectionUseCase: CheckBleConnectionUseCase,
    searchBleDeviceUseCase: SearchBleDeviceUseCase,
    multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase,
    setupBleDatapathInteractor: SetupBleDatapathInteractor,
    setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor,
    featureFlagsManager: FeatureFlagsManager,
    networkObserverHandler: NetworkObserverHandler,
    addressesRepository: AddressesRepository,
    setConfigInteractor: SetConfigInteractor,
    supportedApisInteractor: SupportedApisInteractor,
    resetDatapathInteractor: ResetDatapathInteractor,
    intercomDelegate: IntercomDelegate,
    appDeclaration: KoinAppDeclaration = {},
): KoinApplication {
    // Runs before startKoin, so the migration finishes before any definition, including the
    // KeyValueStorage single below, can be resolved.
    migrateKeyValueStorage()
    return startKoin {
        // The caller's declaration runs inside the startKoin block before modules() loads, so
        // options it sets are in place when the definitions are registered.
        appDeclaration()
        // The three modules form one graph. For example, SyncConfigurationDao in the platform
        // module needs SamplesDatabase, which platformModule does not declare, so it must come
        // from one of the other two modules or lookup fails at runtime.
        modules(
            platformModule(
                eventTracker = eventTracker,
                permissionService = permissionService,
                bleTimeBasedSampleProvider = bleTimeBasedSampleProvider,
                bleConfigBasedSampleProvider = bleConfigBasedSampleProvider,
                bleLatestValuesProvider = bleLatestValuesProvider,
                bleDeviceUiSettingsProvider = bleDeviceUiSettingsProvider,
                bleFirmwareVersionProvider = bleFirmwareVersionProvider,
                bleCurrentSegmentRunTimeProvider = bleCurrentSegmentRunTimeProvider,
                oadUpdatableBleApi = oadUpdatableBleApi,
                isDatapathBleUseCase = isDatapathBleUseCase,
                checkBleConnectionUseCase = checkBleConnectionUseCase,
                searchBleDeviceUseCase = searchBleDeviceUseCase,
                multiSearchBleDeviceUseCase = multiSearchBleDeviceUseCase,
                setupBleDatapathInteractor = setupBleDatapathInteractor,
                setupSmartlinkDatapathInteractor = setupSmartlinkDatapathInteractor,
                featureFlagsManager = featureFlagsManager,
                networkObserverHandler = networkObserverHandler,
                addressesRepository = addressesRepository,
                setConfigInteractor = setConfigInteractor,
                supportedApisInteractor = supportedApisInteractor,
                resetDatapathInteractor = resetDatapathInteractor,
                intercomDelegate = intercomDelegate,
            ),
            nativeModule(),
            commonModule()
        )
    }
}

/**
 * Overload without the appDeclaration parameter that forwards with an empty declaration. Its
 * parameter order differs from the overload above (search use cases before isDatapath and
 * checkConnection), but every argument is passed by name, so nothing is swapped. A call without a
 * trailing lambda picks this overload, because Kotlin prefers the candidate that needs no default
 * values.
 */
internal fun initKoin(
    eventTracker: EventTracker,
    permissionService: PermissionService,
    bleTimeBasedSampleProvider: BleTimeBasedSampleProvider,
    bleConfigBasedSampleProvider: BleConfigBasedSampleProvider,
    bleLatestValuesProvider: BleLatestValuesProvider,
    bleDeviceUiSettingsProvider: BleDeviceUiSettingsProvider,
    bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider,
    oadUpdatableBleApi: OadUpdatableBleApi,
    searchBleDeviceUseCase: SearchBleDeviceUseCase,
    multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase,
    isDatapathBleUseCase: IsDatapathBleUseCase,
    checkBleConnectionUseCase: CheckBleConnectionUseCase,
    setupBleDatapathInteractor: SetupBleDatapathInteractor,
    setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor,
    featureFlagsManager: FeatureFlagsManager,
    networkObserverHandler: NetworkObserverHandler,
    addressesRepository: AddressesRepository,
    setConfigInteractor: SetConfigInteractor,
    supportedApisInteractor: SupportedApisInteractor,
    resetDatapathInteractor: ResetDatapathInteractor,
    intercomDelegate: IntercomDelegate,
): KoinApplication =
    initKoin(
        eventTracker = eventTracker,
        permissionService = permissionService,
        bleTimeBasedSampleProvider = bleTimeBasedSampleProvider,
        bleConfigBasedSampleProvider = bleConfigBasedSampleProvider,
        bleLatestValuesProvider = bleLatestValuesProvider,
        bleDeviceUiSettingsProvider = bleDeviceUiSettingsProvider,
        bleFirmwareVersionProvider = bleFirmwareVersionProvider,
        bleCurrentSegmentRunTimeProvider = bleCurrentSegmentRunTimeProvider,
        oadUpdatableBleApi = oadUpdatableBleApi,
        isDatapathBleUseCase = isDatapathBleUseCase,
        checkBleConnectionUseCase = checkBleConnectionUseCase,
        searchBleDeviceUseCase = searchBleDeviceUseCase,
        multiSearchBleDeviceUseCase = multiSearchBleDeviceUseCase,
        setupBleDatapathInteractor = setupBleDatapathInteractor,
        setupSmartlinkDatapathInteractor = setupSmartlinkDatapathInteractor,
        featureFlagsManager = featureFlagsManager,
        networkObserverHandler = networkObserverHandler,
        addressesRepository = addressesRepository,
        setConfigInteractor = setConfigInteractor,
        supportedApisInteractor = supportedApisInteractor,
        resetDatapathInteractor = resetDatapathInteractor,
        intercomDelegate = intercomDelegate,
    ) {}

// Registers the platform-supplied singletons and factories (clock, event tracker,
// BLE providers, use cases and interactors) into a Koin module built from the given dependencies.
private fun platformModule(
    eventTracker: EventTracker,
    permissionService: PermissionService,
    bleTimeBasedSampleProvider: BleTimeBasedSampleProvider,
    bleConfigBasedSampleProvider: BleConfigBasedSampleProvider,
    bleLatestValuesProvider: BleLatestValuesProvider,
    bleDeviceUiSettingsProvider: BleDeviceUiSettingsProvider,
    bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider,
    oadUpdatableBleApi: OadUpdatableBleApi,
    isDatapathBleUseCase: IsDatapathBleUseCase,
    checkBleConnectionUseCase: CheckBleConnectionUseCase,
    searchBleDeviceUseCase: SearchBleDeviceUseCase,
    multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase,
    setupBleDatapathInteractor: SetupBleDatapathInteractor,
    setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor,
    featureFlagsManager: FeatureFlagsManager,
    networkObserverHandler: NetworkObserverHandler,
    addressesRepository: AddressesRepository,
    setConfigInteractor: SetConfigInteractor,
    supportedApisInteractor: SupportedApisInteractor,
    resetDatapathInteractor: ResetDatapathInteractor,
    intercomDelegate: IntercomDelegate
) = module {
    // Every consumer that asks for Clock gets the system wall clock. Registering it in the
    // container lets anything depending on Clock receive it through get().
    single<Clock> { Clock.System }
    // Each definition in this block returns the instance captured from the parameters, so Koin
    // hands out that exact object instead of creating one.
    single<EventTracker> { eventTracker }
    single<PermissionService> { permissionService }
    single<BleTimeBasedSampleProvider> { bleTimeBasedSampleProvider }
    single<BleConfigBasedSampleProvider> { bleConfigBasedSampleProvider }
    single<BleLatestValuesProvider> { bleLatestValuesProvider }
    single<BleDeviceUiSettingsProvider> { bleDeviceUiSettingsProvider }
    // Because the lambda returns a captured object, factory and single both yield the same
    // instance on every lookup here. Switching between them changes only Koin's bookkeeping, not
    // which object callers receive.
    factory<BleFirmwareVersionProvider> { bleFirmwareVersionProvider }
    single<OadUpdatableBleApi> { oadUpdatableBleApi }
    single<BleCurrentSegmentRunTimeProvider> { bleCurrentSegmentRunTimeProvider }
    // Unlike its neighbours, this factory builds a new SyncConfigurationDaoImpl on every lookup,
    // wrapping whatever SamplesDatabase the container resolves at that moment.
    factory<SyncConfigurationDao> { SyncConfigurationDaoImpl(get<SamplesDatabase>()) }
    factory<IsDatapathBleUseCase> { isDatapathBleUseCase }
    factory<SearchBleDeviceUseCase> { searchBleDeviceUseCase }
    factory<MultiSearchBleDeviceUseCase> { multiSearchBleDeviceUseCase }
    factory<SetupBleDatapathInteractor> { setupBleDatapathInteractor }
    factory<SetupSmartlinkDatapathInteractor> { setupSmartlinkDatapathInteractor }
    single<FeatureFlagsManager> { featureFlagsManager }
    single<NetworkObserverHandler> { networkObserverHandler }
    single<AddressesRepository> { addressesRepository }
    single<SetConfigInteractor> { setConfigInteractor }
    single<SupportedApisInteractor> { supportedApisInteractor }
    single<CheckBleConnectionUseCase> { checkBleConnectionUseCase }
    factory<ResetDatapathInteractor> { resetDatapathInteractor }
    // Consumers receive the decorator wrapping the platform delegate. The raw delegate is not
    // registered under IntercomDelegate, so get<IntercomDelegate>() always returns the wrapped
    // one.
    single<IntercomDelegate> { IntercomDelegateDecorator(intercomDelegate) }
}

// Builds the common module: caches, shared services and the cache update
// runners, plus the dependencies declared by the declare* extensions.
private fun commonModule(): Module = module {
    // Each lookup must supply a SqlDriver.Schema and a String name through parametersOf. If either
    // is missing, resolution fails. Every call creates a new SqlDriverInjectableImpl and returns
    // its driver, so callers must keep the driver they get.
    factory<SqlDriver> { params ->
        val schema: SqlDriver.Schema = params.get()
        val name: String = params.get()
        SqlDriverInjectableImpl(schema, name).sqlDriver
    }

    // One storage instance for the whole app, opened under the name set in BuildKonfig. It is
    // created only on first lookup, after migrateKeyValueStorage has already run.
    single<KeyValueStorage> { KeyValueStorage(BuildKonfig.KEY_VALUE_STORAGE_NAME) }

    // Must stay a single. All holders then lock the same Mutex, whereas a factory would give each
    // caller its own lock and no mutual exclusion between firmware update and sample sync.
    single { FwUpdateAndSampleSyncMutex(Mutex()) }

    single { UserDeviceSensorValuesCache() }
    // Each cache gets its own runner, keyed by a qualifier derived from the cache class. For
    // example, get(named<LocationsCache>()) at the scheduler below finds only the LocationsCache
    // runner, and an unqualified get<CacheUpdateRunner>() finds none of these.
    single<CacheUpdateRunner>(named<UserDeviceSensorValuesCache>()) { CacheUpdateRunner() }

    single { CurrentSensorValuesCache() }
    single<CacheUpdateRunner>(named<CurrentSensorValuesCache>()) { CacheUpdateRunner() }

    single { UserActiveDevicesCache() }
    single<CacheUpdateRunner>(named<UserActiveDevicesCache>()) { CacheUpdateRunner() }
    
    // Declared before ThresholdsCache itself, which is fine because nothing is built until first
    // lookup.
    single<CacheUpdateRunner>(named<ThresholdsCache>()) { CacheUpdateRunner() }
    single { UserUnitsCache() }
    single { AccountIdCache() }
    single<UserCache> { UserCacheImpl() }
    single { ThresholdsCache() }
    single { LocationsCache() }
    single { NotificationSettingsCache() }
    single { SystemInfoCache() }
    single { SleepNotificationsStateCache() }

    // The type is inferred as CacheUpdateRunner. The runner, scheduler and applier below share the
    // named<LocationsCache>() qualifier without clashing, because Koin keys definitions by type
    // plus qualifier.
    single(named<LocationsCache>()) { CacheUpdateRunner() }

    // The scheduler receives the single runner with the same qualifier, so it drives the same
    // runner instance any other holder of that runner sees.
    single<CacheUpdateScheduler>(named<LocationsCache>()) {
        CacheUpdateScheduler(
            cacheUpdateRunner = get(named<LocationsCache>())
        )
    }

    single(
        named<LocationsCache>(),
    ) {
        // Wraps the LocationsCache single declared above, so changes applied through this object
        // and reads from get<LocationsCache>() touch the same cache instance.
        InMemoryCacheChangeApplier(
            get<LocationsCache>(),
        )
    }

    single { FirmwareUpdateAvailableCache() }

    // SystemLocaleImpl is referenced without a constructor call, so the container hands out that
    // object itself.
    single<SystemLocale> { SystemLocaleImpl }

    single { PollenCache() }

    single { ReferralProgramCache() }

    // Json.Default does not ignore unknown keys, so decoding through this instance throws on
    // fields absent from the target class unless a consumer builds its own configuration.
    single<Json> {
        Json.Default
    }

    // These Module extensions add their definitions into this same module while it is being built,
    // before Koin starts. Their definitions resolve alongside the ones written inline here.
    declareSamplesDependencies()

    declareLatestValuesDependencies()

    // The named HTTP client configurations that declareAPIs looks up through the Qualifier values
    // come from the definitions added here.
    declareHttpClientConfigs()

    declareAPIs()
    declareRepositories()
    declareInteractors()
    declareUseCases()

    single<AppForegroundState> { AppForegroundStateImpl() }

    // Both constructor arguments are resolved by the parameter types of ThemeModeRepositoryImpl,
    // so each of those types must be registered somewhere in the three modules.
    single<ThemeModeRepository> { ThemeModeRepositoryImpl(get(), get()) }

    // Reads the observer from the platform-supplied handler once, on first lookup. Being a single,
    // it keeps that first value even if the handler later exposes a different observer.
    single<NetworkObserver> { get<NetworkObserverHandler>().networkObserver }

    single { ConsentsCache() }

    single<CacheUpdateRunner>(named<ConsentsCache>()) { CacheUpdateRunner() }

    // create() runs once, on first lookup, and the result is reused afterwards.
    single<InAppReviewHandler> { InAppReviewHandler.create() }

    single { SupportedCountriesCache() }

    // A factory, so each lookup gets a new checker with no state shared between callers.
    factory { SleepDetailsDataChecker() }

    single { AuthSessionValidityCache() }
}

// Registers the API client factories for the app, accounts, outdoor samples and config services.
private fun Module.declareAPIs() {
    // App APIs
    factory<SegmentsApi> {
        // Every API here is a factory, creating a new client per lookup. Each pairs a BuildKonfig
        // base URI with the HTTP configuration registered under a matching Qualifier. SegmentsApi
        // and DevicesApi use APP_API_BASE_URI with APP_API, while the openapiApp2 clients use
        // APP_API_2_BASE_URI with APP_API_2. Changing one half of a pair without the other sends
        // requests with the wrong client setup.
        SegmentsApi(
            baseUrl = BuildKonfig.APP_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API))
        )
    }
    // Uses the unqualified get(), so it takes the configuration registered without a qualifier for
    // this parameter type, not the AUTHENTICATION one used by OauthUserApi below.
    factory<OauthTokenApi> {
        OauthTokenApi(
            baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI,
            httpClientConfig = get()
        )
    }

    factory<OauthUserApi> {
        OauthUserApi(
            baseUrl = BuildKonfig.ACCOUNTS_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.AUTHENTICATION))
        )
    }
    factory<LocationsApi> {
        LocationsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // This DevicesApi is the openapiApp client. The openapiApp2 class with the same simple name is
    // imported as DevicesApi2, so the two bindings stay separate and point at different base URIs.
    factory<DevicesApi>() {
        DevicesApi(
            baseUrl = BuildKonfig.APP_API_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API))
        )
    }
    factory<DevicesApi2> {
        DevicesApi2(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<DiagnosticsAdviceApi> {
        DiagnosticsAdviceApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ServerApi> {
        ServerApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<MeApi> {
        MeApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ConfigApi> {
        ConfigApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<ThresholdsApi> {
        ThresholdsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<FirmwareApi> {
        FirmwareApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<FirmwareV2Api> {
        FirmwareV2Api(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<V2Api> {
        V2Api(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    factory<SamplesApi> {
        SamplesApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // The Pegasus SamplesApi is aliased so it does not collide with the openapiApp2 SamplesApi
    // above. It uses its own base URI and the PEGASUS_SAMPLES configuration.
    factory<SamplesPegApi> {
        SamplesPegApi(
            baseUrl = BuildKonfig.PEGASUS_SAMPLES_BASE_URI,
            httpClientConfig = get(named(Qualifier.PEGASUS_SAMPLES))
        )
    }
    factory<ConsentsApi> {
        ConsentsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }

    factory<SleepApi> {
        SleepApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
    // Bound to the generic interface. Koin keys definitions by class and erases type arguments, so
    // a second WebSocketClient definition with other type arguments and no qualifier would collide
    // with this one. The URI and CONFIG configuration are passed positionally to the constructor.
    factory<WebSocketClient<AirPurifierConfigDelta, AirPurifierConfigResponse>> {
        AirPurifierWebSocketClient(
            BuildKonfig.CONFIG_WEBSOCKET_URI,
            get(named(Qualifier.CONFIG)),
        )
    }

    // Outdoor Samples API
    factory<DefaultApi> {
        // The outdoor samples service is reached through the generated DefaultApi class, using its
        // own base URI and the OUTDOOR_SAMPLES configuration.
        DefaultApi(
            baseUrl = BuildKonfig.OUTDOOR_SAMPLES_BASE_URI,
            httpClientConfig = get(named(Qualifier.OUTDOOR_SAMPLES))
        )
    }

    // Config REST API
    factory<ConfigApi1> {
        // ConfigApi1 is the openapiConfig client, distinct from the openapiApp2 ConfigApi
        // registered above. It uses the config REST base URI and the CONFIG_REST configuration
        // instead of the app API pair.
        ConfigApi1(
            baseUrl = BuildKonfig.CONFIG_REST_BASE_URI,
            httpClientConfig = get(named(Qualifier.CONFIG_REST))
        )

    }
    // Follows the APP_API_2 pairing like the other openapiApp2 clients: the same base URI and the
    // same named configuration.
    factory<ReferralsApi> {
        ReferralsApi(
            baseUrl = BuildKonfig.APP_API_2_BASE_URI,
            httpClientConfig = get(named(Qualifier.APP_API_2))
        )
    }
}
