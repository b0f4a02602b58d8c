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

/** J23–J25: Settings → My homes lists the server's homes; a home is added, renamed and deleted there. */
@RunWith(RobolectricTestRunner::class)
class HomesJobTest {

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

    private fun openMyHomes() {
        AppHost.launch(signedIn = true)
        JobUi.waitFor("Basement")
        JobUi.click(app.getString(R.string.settingsTitle))
        JobUi.scrollTo(app.getString(R.string.myHomesTitle))
        JobUi.click(app.getString(R.string.myHomesTitle))
    }

    @Test
    fun j23MyHomesListsTheHomesWithTheirLocation() {
        openMyHomes()
        JobUi.waitFor("Cabin")
        val screen = JobUi.texts()
        assertTrue(screen.toString(), "Fjellveien 12, 2680 Vågå, Norway" in screen)
        assertTrue(screen.toString(), "Storgata 1, 0155 Oslo, Norway" in screen)
    }

    @Test
    fun j24AddHomeWithNameAndSearchedAddress() {
        openMyHomes()
        JobUi.waitFor("Cabin")
        JobUi.click(app.getString(R.string.addHomeTitle))
        JobUi.waitFor(app.getString(R.string.addHomeTextFieldPlaceholder))
        println("add home: ${JobUi.texts()}")
        JobUi.type("Flat", 0)
        JobUi.type("Karl", 1)
        JobUi.waitFor("Karl Johans gate 22")
        JobUi.click("Karl Johans gate 22")
        JobUi.until(2) { false }
        println("picked: ${JobUi.texts()}")
        JobUi.click(app.getString(R.string.addHomeButtonTitle), -1)
        JobUi.waitFor(app.getString(R.string.addHomeSuccessTitle))
        val flat = server.state.locations.single { it.name == "Flat" }
        assertEquals("Karl Johans gate 22, 0159 Oslo, Norway", flat.address)
        assertEquals(59.9133, flat.coordinate!!["lat"]!!.jsonPrimitive.content.toDouble(), 1e-6)
    }

    @Test
    fun j25RenameAndDeleteAHome() {
        openMyHomes()
        JobUi.waitFor("Cabin")
        JobUi.click("Cabin")
        JobUi.waitFor(app.getString(R.string.removeHomeBody))
        JobUi.type("Mountain cabin", 0)
        JobUi.click(app.getString(R.string.saveButtonTitle))
        JobUi.waitFor(app.getString(R.string.editHomeSuccessSubtitle, "Mountain cabin"))
        assertEquals("Mountain cabin", server.state.locations.single { it.id == "loc-cabin" }.name)

        JobUi.until(3) { false }
        println("after rename: ${JobUi.texts()}")
        JobUi.waitFor("Mountain cabin")
        JobUi.click("Mountain cabin")
        JobUi.waitFor(app.getString(R.string.removeHomeBody))
        JobUi.click(app.getString(R.string.removeHomeBody))
        JobUi.waitFor(app.getString(R.string.deleteHomeAlertMessage))
        JobUi.click(app.getString(R.string.deleteHomeTitle), -1)
        JobUi.waitFor(app.getString(R.string.deleteHomeSuccessSubtitle, "Mountain cabin"))
        assertNull(server.state.locations.firstOrNull { it.id == "loc-cabin" })
    }
}
