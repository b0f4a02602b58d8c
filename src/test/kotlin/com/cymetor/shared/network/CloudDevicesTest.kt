package com.cymetor.shared.network

import com.cymetor.app.AppHost
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.usecase.GetDevicesForHomesUseCase
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.stubserver.CloudStandIn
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Signed in through the app's own code, the user's homes with their devices are listed as the devices
 * screen gets them (GetDevicesForHomesUseCase → DevicesRepository and HomeRepository → the generated API clients)
 * from the cloud stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
class CloudDevicesTest : KoinComponent {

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
}
