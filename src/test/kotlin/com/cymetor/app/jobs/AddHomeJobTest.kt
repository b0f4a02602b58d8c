package com.cymetor.app.jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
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

/** A home is added with a name and an address picked from the search; the server keeps both. */
@RunWith(RobolectricTestRunner::class)
class AddHomeJobTest {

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


    /** From My homes, opens the add-home sheet. */
    private fun openAddHome() {
        JobUi.openMyHomes()
        JobUi.waitFor("Cabin")
        JobUi.click(app.getString(R.string.addHomeTitle))
        JobUi.waitFor(app.getString(R.string.addHomeTextFieldPlaceholder))
    }

    @Test
    fun addHomeWithNameAndSearchedAddress() {
        openAddHome()
        println("add home: ${JobUi.texts()}")
        JobUi.type("Flat", 0)
        JobUi.type("Karl", 1)
        JobUi.until { JobUi.texts().any { "Karl Johans gate 22" in it } }
        JobUi.click("Karl Johans gate 22", partial = true)
        JobUi.until(2) { false }
        println("picked: ${JobUi.texts()}")
        JobUi.click(app.getString(R.string.addHomeButtonTitle), -1)
        JobUi.waitFor(app.getString(R.string.addHomeSuccessTitle))
        val flat = server.state.locations.single { it.name == "Flat" }
        assertEquals("Karl Johans gate 22, 0159 Oslo, Norway", flat.address)
        assertEquals(59.9133, flat.coordinate!!["lat"]!!.jsonPrimitive.content.toDouble(), 1e-6)
    }

    @Test
    fun clearingTheAddressDropsTheSearchForTheTextBefore() {
        openAddHome()
        // "Karl" typed and cleared at once, before the search's typing pause is over.
        JobUi.nodes().filter { SemanticsActions.SetText in it.config }[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Karl"))
        JobUi.type("", 1)
        JobUi.until(2) { false }
        assertTrue(JobUi.texts().toString(), JobUi.texts().none { "Karl Johans gate" in it })
        // Closed and left to settle: a frame still pending at the end would leave the next launch here blank.
        JobUi.click(app.getString(R.string.closeButtonTitle))
        JobUi.waitGone(app.getString(R.string.addHomeTextFieldPlaceholder))
        JobUi.until(2) { false }
    }
}
