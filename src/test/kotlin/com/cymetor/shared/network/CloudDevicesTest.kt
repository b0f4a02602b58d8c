package com.cymetor.shared.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.openapiApp.ktor.DevicesApi
import com.cymetor.openapiApp2.ktor.ThresholdsApi
import com.cymetor.shared.Platform
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.CurrentSensorValuesCache
import com.cymetor.shared.cache.FirmwareUpdateAvailableCache
import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.cache.ThresholdsCache
import com.cymetor.shared.cache.UserActiveDevicesCache
import com.cymetor.shared.cache.UserDeviceSensorValuesCache
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.db.SqlDriverInjectableImpl
import com.cymetor.shared.db.latestValues.LatestValuesDatabase
import com.cymetor.shared.db.latestValues.dao.LatestValuesDao
import com.cymetor.shared.db.latestValues.dao.LatestValuesDaoImpl
import com.cymetor.shared.db.latestValues.latestValuesDatabaseDefinition
import com.cymetor.shared.di.Qualifier
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.ConnectivityStateRepositoryImpl
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.DevicesRepositoryImpl
import com.cymetor.shared.domain.SleepNotificationDevicesRepository
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.ThresholdsRepositoryImpl
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.network.api.AppApiCallExceptionHandler
import com.cymetor.shared.network.api.CustomHttpClientConfig
import com.cymetor.shared.network.api.TokenInterceptor
import com.cymetor.shared.usecase.ClearSleepNotificationsUseCase
import com.cymetor.shared.usecase.GetDevicesForHomesUseCase
import com.cymetor.shared.usecase.GetDevicesForHomesUseCaseImpl
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.stubserver.CloudStandIn
import com.squareup.sqldelight.db.SqlDriver
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Issue 13: signed in through the app's own code, the user's homes with their devices are listed as the devices
 * screen gets them (GetDevicesForHomesUseCase → DevicesRepository and HomeRepository → the generated API clients)
 * from the cloud stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudDevicesTest : KoinComponent {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        Platform.context = ApplicationProvider.getApplicationContext()
        startKoin { modules(cloudSessionModule(), cloudHomesModule(), devicesModule()) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun listsTheHomesWithTheirDevices() = runBlocking {
        get<LoginUserUseCase>().run(codeFromLoginRedirect())
        val account = checkNotNull(get<AccountRepository>().getAccount())
        get<UserRepository>().storeAccountId(account.id)

        val homes = withTimeout(20_000) { get<GetDevicesForHomesUseCase>().flow().first() }

        // Homes with devices first, then by name; devices by room name; the first home is the selected one.
        assertEquals(listOf("Home", "Cabin"), homes.map { it.home.name })
        assertEquals(listOf(true, false), homes.map { it.isSelected })
        val home = homes.first()
        assertEquals(listOf("Basement", "Bedroom", "Living room", "Office purifier"), home.devices.map { it.roomName })
        assertEquals(
            listOf("3250000404", "2931000202", "2960000101", "4100000303"),
            home.devices.map { it.id.serialNumber },
        )
        assertEquals(emptyList<String>(), homes.last().devices.map { it.roomName })
    }

    /** The devices part of the app's Koin graph, declared as Koin.kt and KoinKt.kt declare it. */
    private fun devicesModule() = module {
        // Koin.kt commonModule()
        factory<SqlDriver> { params ->
            val schema: SqlDriver.Schema = params.get()
            val name: String = params.get()
            SqlDriverInjectableImpl(schema, name).sqlDriver
        }
        single { UserDeviceSensorValuesCache() }
        single<CacheUpdateRunner>(named<UserDeviceSensorValuesCache>()) { CacheUpdateRunner() }
        single { CurrentSensorValuesCache() }
        single<CacheUpdateRunner>(named<CurrentSensorValuesCache>()) { CacheUpdateRunner() }
        single { UserActiveDevicesCache() }
        single<CacheUpdateRunner>(named<UserActiveDevicesCache>()) { CacheUpdateRunner() }
        single<CacheUpdateRunner>(named<ThresholdsCache>()) { CacheUpdateRunner() }
        single { ThresholdsCache() }
        single { SleepNotificationsStateCache() }
        single { FirmwareUpdateAvailableCache() }
        // KoinKt.kt declareLatestValuesDependencies()
        single<LatestValuesDatabase>(definition = latestValuesDatabaseDefinition)
        factory<LatestValuesDao> { LatestValuesDaoImpl(get<LatestValuesDatabase>()) }
        // KoinKt.kt declareHttpClientConfigs()
        single(named(Qualifier.APP_API)) {
            CustomHttpClientConfig(
                callExceptionHandler = AppApiCallExceptionHandler(),
                tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
            )
        }
        // Koin.kt declareAPIs()
        factory<DevicesApi> {
            DevicesApi(baseUrl = BuildKonfig.APP_API_BASE_URI, httpClientConfig = get(named(Qualifier.APP_API)))
        }
        factory<com.cymetor.openapiApp2.ktor.DevicesApi> {
            com.cymetor.openapiApp2.ktor.DevicesApi(
                baseUrl = BuildKonfig.APP_API_2_BASE_URI,
                httpClientConfig = get(named(Qualifier.APP_API_2)),
            )
        }
        factory<ThresholdsApi> {
            ThresholdsApi(baseUrl = BuildKonfig.APP_API_2_BASE_URI, httpClientConfig = get(named(Qualifier.APP_API_2)))
        }
        // KoinKt.kt declareRepositories() and declareUseCases()
        factory<DevicesRepository> { DevicesRepositoryImpl() }
        factory<ThresholdsRepository> { ThresholdsRepositoryImpl() }
        factory<SleepNotificationDevicesRepository> { SleepNotificationDevicesRepository() }
        factory<ConnectivityStateRepository> { ConnectivityStateRepositoryImpl(1.hours) }
        factory<ClearSleepNotificationsUseCase> { ClearSleepNotificationsUseCase() }
        factory<GetDevicesForHomesUseCase> { GetDevicesForHomesUseCaseImpl() }
    }
}
