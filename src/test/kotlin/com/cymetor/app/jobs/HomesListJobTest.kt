/*
 * Starts the stub cloud, opens Settings → My homes through JobUi and checks that both seeded
 * addresses appear among the texts of every open window.
 */
package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Settings → My homes lists the server's homes with their locations. */
@RunWith(RobolectricTestRunner::class)
class HomesListJobTest {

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
    fun myHomesListsTheHomesWithTheirLocation() {
        JobUi.openMyHomes()
        // Waiting for a home's name first lets the server's list arrive before the single snapshot
        // below is read.
        JobUi.waitFor("Cabin")
        val screen = JobUi.texts()
        // The snapshot doubles as the failure message, so a miss shows the whole screen.
        assertTrue(screen.toString(), "Fjellveien 12, 2680 Vågå, Norway" in screen)
        assertTrue(screen.toString(), "Storgata 1, 0155 Oslo, Norway" in screen)
    }
}
