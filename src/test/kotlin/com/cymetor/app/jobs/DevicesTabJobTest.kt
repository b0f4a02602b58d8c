package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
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

/** J10: the devices tab shows each device of the selected home with its values and rating from the server. */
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
    fun j10DevicesTabShowsEachDeviceOfTheHomeWithItsValuesAndRating() {
        JobUi.launch()
        // The Wave Plus "Bedroom": its latest sample from the server, CO₂ 1140 ppm rated poor, which rates the device.
        JobUi.waitFor("1140 ppm")
        val screen = JobUi.texts()
        val bedroom = screen.indexOf("Bedroom")
        assertEquals(screen.toString(), app.getString(R.string.iaqRatingPoor), screen[bedroom + 1])
        assertEquals(screen.toString(), app.getString(R.string.iaqRatingPoor), screen[screen.indexOf("1140 ppm") + 1])
        assertTrue(screen.toString(), "Basement" in screen && "Living room" in screen)
    }
}
