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

/** J02, J10, J11: the signed-in home tabs, the devices tab's values from the server, and switching homes. */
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
    fun j02BottomBarMovesBetweenDevicesInsightsAndSettings() {
        AppHost.launch(signedIn = true)
        JobUi.waitFor("Basement")
        JobUi.click(app.getString(R.string.settingsTitle))
        JobUi.waitFor(app.getString(R.string.myHomesTitle))
        assertFalse("Basement" in JobUi.texts())
        JobUi.click(app.getString(R.string.insightsTitle))
        JobUi.waitGone(app.getString(R.string.myHomesTitle))
        println("insights: ${JobUi.texts()}")
        JobUi.click(app.getString(R.string.devicesTitle))
        JobUi.waitFor("Basement")
    }

    @Test
    fun j10DevicesTabShowsEachDeviceOfTheHomeWithItsValuesAndRating() {
        AppHost.launch(signedIn = true)
        // The Wave Plus "Bedroom": its latest sample from the server, CO₂ 1140 ppm rated poor, which rates the device.
        JobUi.waitFor("1140 ppm")
        val screen = JobUi.texts()
        val bedroom = screen.indexOf("Bedroom")
        assertEquals(screen.toString(), app.getString(R.string.iaqRatingPoor), screen[bedroom + 1])
        assertEquals(screen.toString(), app.getString(R.string.iaqRatingPoor), screen[screen.indexOf("1140 ppm") + 1])
        assertTrue(screen.toString(), "Basement" in screen && "Living room" in screen)
    }

    @Test
    fun j11TitleBarDropdownSwitchesTheActiveHome() {
        AppHost.launch(signedIn = true)
        JobUi.waitFor("Basement")
        JobUi.click("Home")
        JobUi.waitFor("Cabin")
        JobUi.click("Cabin")
        JobUi.waitGone("Basement")
        assertEquals("Cabin", JobUi.texts().first())
        assertEquals("loc-cabin", runBlocking { GlobalContext.get().get<HomeRepository>().getSelectedHomeId()?.toString() })
    }
}
