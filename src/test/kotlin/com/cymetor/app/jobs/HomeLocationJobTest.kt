package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import android.content.Context
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * J26: a day after sign-in, a home the server holds without a location makes the devices tab ask for it; the address
 * picked is saved on the server.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLocationJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.state.locations.single { it.id == "loc-home" }.apply { address = null; coordinate = null }
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun j26HomeWithoutLocationGetsTheAddressPicked() {
        // Signed in over a day ago: the app waits a day after sign-in before asking for home locations.
        app.getSharedPreferences("cymetor", Context.MODE_PRIVATE).edit()
            .putLong("minimal-location-update-timestamp", System.currentTimeMillis() - 3_600_000).commit()
        JobUi.launch()
        JobUi.waitFor(app.getString(R.string.setLocationTitle))
        println("homes to update: " + runCatching { kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeout(5000) { org.koin.core.context.GlobalContext.get().get<com.cymetor.shared.usecase.GetHomesToUpdateLocationUseCase>().flow().first() } } })
        JobUi.waitFor(app.getString(R.string.setLocationHeading, "Home"))
        JobUi.type("Stor")
        JobUi.until { JobUi.texts().any { "Storgata 1" in it } }
        JobUi.click("Storgata 1", partial = true)
        JobUi.until(2) { false }
        println("picked: ${JobUi.texts()}")
        val setLocation = app.getString(R.string.setLocationTitle)
        JobUi.click(setLocation, -1)
        JobUi.waitGone(app.getString(R.string.setLocationHeading, "Home"))
        val home = server.state.locations.single { it.id == "loc-home" }
        assertEquals("Storgata 1, 0155 Oslo, Norway", home.address)
        assertEquals(10.7461, home.coordinate!!["lng"]!!.jsonPrimitive.content.toDouble(), 1e-6)
    }
}
