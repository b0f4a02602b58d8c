/*
 * Renames the home "Cabin" and then deletes it through the UI driven by JobUi, against a
 * CloudStandIn started before the test. After each step it waits for the success text and checks
 * the server's locations for id "loc-cabin". JobUi.framesOnClock runs before the server starts,
 * and teardown stops Koin before the server.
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

/** A home is renamed and then deleted on the server from its edit sheet. */
@RunWith(RobolectricTestRunner::class)
class EditHomeJobTest {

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
    fun renameAndDeleteAHome() {
        JobUi.openMyHomes()
        JobUi.waitFor("Cabin")
        JobUi.click("Cabin")
        JobUi.waitFor(app.getString(R.string.removeHomeBody))
        JobUi.type("Mountain cabin", 0)
        JobUi.click(app.getString(R.string.saveButtonTitle))
        JobUi.waitFor(app.getString(R.string.editHomeSuccessSubtitle, "Mountain cabin"))
        assertEquals("Mountain cabin", server.state.locations.single { it.id == "loc-cabin" }.name)

        // The condition is never true, so this only lets the UI run for the whole wait before the
        // renamed list is read.
        JobUi.until(3) { false }
        println("after rename: ${JobUi.texts()}")
        JobUi.waitFor("Mountain cabin")
        JobUi.click("Mountain cabin")
        JobUi.waitFor(app.getString(R.string.removeHomeBody))
        JobUi.click(app.getString(R.string.removeHomeBody))
        JobUi.waitFor(app.getString(R.string.deleteHomeAlertMessage))
        JobUi.click(app.getString(R.string.deleteHomeTitle), -1)
        JobUi.waitFor(app.getString(R.string.deleteHomeSuccessSubtitle, "Mountain cabin"))
        // Once the home is deleted, no location with id "loc-cabin" is left, so firstOrNull yields
        // null.
        assertNull(server.state.locations.firstOrNull { it.id == "loc-cabin" })
    }
}
