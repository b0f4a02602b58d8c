package com.cymetor.shared.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.shared.Platform
import com.cymetor.shared.cache.CacheUpdateRunner
import com.cymetor.shared.cache.CacheUpdateScheduler
import com.cymetor.shared.cache.InMemoryCacheChangeApplier
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.di.Qualifier
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.HomeRepositoryImpl
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.usecase.CoordinateToUpdate
import com.cymetor.shared.usecase.GetHomeUseCaseImpl
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.shared.usecase.NameToUpdate
import com.cymetor.shared.usecase.UpdateHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.UpdateHomeUseCase
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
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
 * Issue 13: signed in through the app's own code, the user's homes are listed (GetHomesUseCase → HomeRepository →
 * LocationsApi) from the cloud stand-in's data, a home is renamed the way the edit-home screen does it
 * (UpdateHomeUseCase) and the new name is read back, from the app's cache and anew from the cloud.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudHomesTest : KoinComponent {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        Platform.context = ApplicationProvider.getApplicationContext()
        startKoin { modules(cloudSessionModule(), homesModule()) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun listsTheHomesRenamesOneAndReadsTheNewNameBack() = runBlocking {
        get<LoginUserUseCase>().run(codeFromLoginRedirect())
        val account = checkNotNull(get<AccountRepository>().getAccount())
        get<UserRepository>().storeAccountId(account.id)

        val homes = get<GetHomesUseCase>().run()
        assertEquals(listOf("Cabin", "Home"), homes.map { it.name })
        val cabin = homes.first { it.name == "Cabin" }
        assertEquals("loc-cabin", cabin.id)

        get<UpdateHomeUseCase>().run(
            homeId = HomeId.fromCloudId(cabin.id),
            nameToUpdate = NameToUpdate("Mountain cabin"),
            coordinateToUpdate = CoordinateToUpdate(cabin.coordinate),
            address = cabin.address,
        )

        assertEquals(listOf("Home", "Mountain cabin"), get<GetHomesUseCase>().run().map { it.name })
        // Read anew from the cloud: with the cache emptied (as signing out does), the next read fetches the homes.
        get<LocationsCache>().clear()
        val fetched = get<GetHomesUseCase>().run()
        assertEquals(listOf("Home", "Mountain cabin"), fetched.map { it.name })
        assertEquals(cabin.address, fetched.first { it.id == "loc-cabin" }.address)
        assertEquals("Mountain cabin", server.state.locations.first { it.id == "loc-cabin" }.name)
    }

    /** The homes part of the app's Koin graph, declared as Koin.kt and KoinKt.kt declare it. */
    private fun homesModule() = module {
        single { LocationsCache() }
        single(named<LocationsCache>()) { CacheUpdateRunner() }
        single<CacheUpdateScheduler>(named<LocationsCache>()) {
            CacheUpdateScheduler(cacheUpdateRunner = get(named<LocationsCache>()))
        }
        single(named<LocationsCache>()) { InMemoryCacheChangeApplier(get<LocationsCache>()) }
        factory<LocationsApi> {
            LocationsApi(baseUrl = BuildKonfig.APP_API_2_BASE_URI, httpClientConfig = get(named(Qualifier.APP_API_2)))
        }
        factory<HomeRepository> { HomeRepositoryImpl() }
        factory<GetHomesUseCase> { GetHomeUseCaseImpl() }
        factory<UpdateHomeUseCase> { UpdateHomeLocationUseCaseImpl() }
    }
}
