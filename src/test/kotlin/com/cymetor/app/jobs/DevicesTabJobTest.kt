package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
import java.util.Locale
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The devices tab shows each device of the selected home with its values and rating from the server. */
@RunWith(RobolectricTestRunner::class)
class DevicesTabJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun devicesTabShowsEachDeviceOfTheHomeWithItsValuesAndRating() {
        JobUi.launch()
        // The radon monitor "Basement": its latest sample on the server, rated fair for its radon.
        JobUi.waitFor("°C")
        val latest = server.state.devices.single { it.serialNumber == "3250000404" }.samples.last().values
        val screen = JobUi.texts()
        assertEquals(screen.toString(), app.getString(R.string.iaqRatingFair), screen[screen.indexOf("Basement") + 1])
        assertTrue(screen.toString(), String.format(Locale.US, "%.1f", latest.getValue("TEMP")) in screen)
        assertTrue(screen.toString(), latest.getValue("HUMIDITY").roundToInt().toString() in screen)
        JobUi.scrollTo("Bedroom")
        JobUi.scrollTo("Living room")
    }
}
