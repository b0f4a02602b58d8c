package com.cymetor.shared.di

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
import com.cymetor.shared.network.NetworkObserverHandler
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
import org.koin.dsl.module

// Builds the common module: caches, shared services and the cache update
// runners, plus the dependencies declared by the declare* extensions.
private fun commonModule(): Module = module {
    // A factory, so every request builds a new driver; callers must pass a schema and a name as
    // parameters.
    factory<SqlDriver> { params ->
        val schema: SqlDriver.Schema = params.get()
        val name: String = params.get()
        SqlDriverInjectableImpl(schema, name).sqlDriver
    }

    single<KeyValueStorage> { KeyValueStorage(BuildKonfig.KEY_VALUE_STORAGE_NAME) }

    // A single, so every holder shares one Mutex instance.
    single { FwUpdateAndSampleSyncMutex(Mutex()) }

    single { UserDeviceSensorValuesCache() }
    // Each cache gets its own runner singleton; lookups must use the matching named qualifier or
    // they get a different runner or fail.
    single<CacheUpdateRunner>(named<UserDeviceSensorValuesCache>()) { CacheUpdateRunner() }

    single { CurrentSensorValuesCache() }
    single<CacheUpdateRunner>(named<CurrentSensorValuesCache>()) { CacheUpdateRunner() }

    single { UserActiveDevicesCache() }
    single<CacheUpdateRunner>(named<UserActiveDevicesCache>()) { CacheUpdateRunner() }
    
    // Declaring this before ThresholdsCache is fine, since Koin builds singles lazily on first
    // request.
    single<CacheUpdateRunner>(named<ThresholdsCache>()) { CacheUpdateRunner() }
    single { UserUnitsCache() }
    single { AccountIdCache() }
    single<UserCache> { UserCacheImpl() }
    single { ThresholdsCache() }
    single { LocationsCache() }
    single { NotificationSettingsCache() }
    single { SystemInfoCache() }
    single { SleepNotificationsStateCache() }

    // Koin keys definitions by type plus qualifier, so this runner, the scheduler and the applier
    // can all share the LocationsCache qualifier without clashing.
    single(named<LocationsCache>()) { CacheUpdateRunner() }

    // Takes the runner registered under the same qualifier, so scheduled updates and direct runs
    // go through one runner.
    single<CacheUpdateScheduler>(named<LocationsCache>()) {
        CacheUpdateScheduler(
            cacheUpdateRunner = get(named<LocationsCache>())
        )
    }

    single(
        named<LocationsCache>(),
    ) {
        // Wraps the single LocationsCache, so applied changes reach the instance every other
        // consumer reads.
        InMemoryCacheChangeApplier(
            get<LocationsCache>(),
        )
    }

    single { FirmwareUpdateAvailableCache() }

    single<SystemLocale> { SystemLocaleImpl }

    single { PollenCache() }

    single { ReferralProgramCache() }

    single<Json> {
        Json.Default
    }

    declareSamplesDependencies()

    declareLatestValuesDependencies()

    declareHttpClientConfigs()

    declareAPIs()
    declareRepositories()
    declareInteractors()
    declareUseCases()

    single<AppForegroundState> { AppForegroundStateImpl() }

    single<ThemeModeRepository> { ThemeModeRepositoryImpl(get(), get()) }

    // Needs a NetworkObserverHandler binding and hands out its observer to all consumers.
    single<NetworkObserver> { get<NetworkObserverHandler>().networkObserver }

    single { ConsentsCache() }

    single<CacheUpdateRunner>(named<ConsentsCache>()) { CacheUpdateRunner() }

    single<InAppReviewHandler> { InAppReviewHandler.create() }

    single { SupportedCountriesCache() }

    // A factory, so each injection gets a fresh checker.
    factory { SleepDetailsDataChecker() }

    single { AuthSessionValidityCache() }
}
