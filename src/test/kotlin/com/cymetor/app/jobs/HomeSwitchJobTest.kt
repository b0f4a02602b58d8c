/*
 * Launches the signed-in app on the stub cloud, picks the cabin from the title bar's home menu,
 * and checks the change both on screen and in the repository's selected home id.
 */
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

/** The title-bar drop-down switches the active home, which the app stores and shows. */
@RunWith(RobolectricTestRunner::class)
class HomeSwitchJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        // Paused frames keep an open drop-down menu from holding idle() busy, so this must come
        // before launch().
        JobUi.framesOnClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun titleBarDropdownSwitchesTheActiveHome() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        JobUi.click("Home")
        JobUi.waitFor("Cabin")
        JobUi.click("Cabin")
        JobUi.waitGone("Basement")
        assertEquals("Cabin", JobUi.texts().first())
        // Reads through Koin's global context, so it must run before stop() calls stopKoin().
        assertEquals("loc-cabin", runBlocking { GlobalContext.get().get<HomeRepository>().getSelectedHomeId()?.toString() })
    }
}
