package com.cymetor.shared.network

import com.cymetor.app.AppHost
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.usecase.CoordinateToUpdate
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.shared.usecase.NameToUpdate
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Signed in through the app's own code, the user's homes are listed (GetHomesUseCase → HomeRepository →
 * LocationsApi) from the cloud stand-in's data, a home is renamed the way the edit-home screen does it
 * (UpdateHomeUseCase) and the new name is read back, from the app's cache and anew from the cloud.
 */
@RunWith(RobolectricTestRunner::class)
class CloudHomesTest : KoinComponent {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        AppHost.startProcess()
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
}
