package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The purifier's controls send a mode over the config websocket; the server's purifier takes it. */
@RunWith(RobolectricTestRunner::class)
class AirPurifierJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application
    /**
     * This is a getter, so each read fetches the current JSON, which lets the polls see updates;
     * single() fails unless exactly one device has this serial, and !! fails if it has no purifier
     * object.
     */
    private val purifier get() = server.state.devices.single { it.serialNumber == "4100000303" }.purifier!!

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

    private fun openControls() {
        JobUi.scrollTo(app.getString(R.string.airPurifierControlsButton))
        JobUi.click(app.getString(R.string.airPurifierControlsButton))
    }

    @Test
    fun boostIsSentToThePurifierAndReadBack() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        openControls()
        JobUi.waitFor(app.getString(R.string.airPurifierControlsFanSpeed))
        println("controls: ${JobUi.texts()}")
        JobUi.clickAbove(app.getString(R.string.airPurifierControlsModeBoost))
        // The server keeps the mode as a JSON string, so the poll reads the primitive's content.
        JobUi.until { purifier["mode"]?.jsonPrimitive?.content == "BOOST" }
        assertEquals("BOOST", purifier["mode"]!!.jsonPrimitive.content)
    }

    @Test
    fun aModeSetOnThePurifierWhileTheAppIsAwayIsKeptWhenTheAppComesBack() {
        // The controller is kept for lifecycle steps, and its activity is handed to JobUi for the
        // taps.
        val controller = AppHost.launch(signedIn = true).also { JobUi.activity = it.get() }
        JobUi.waitFor("Basement")
        openControls()
        JobUi.waitFor(app.getString(R.string.airPurifierControlsFanSpeed))
        JobUi.clickAbove(app.getString(R.string.airPurifierControlsModeBoost))
        JobUi.until { purifier["mode"]?.jsonPrimitive?.content == "BOOST" }

        // The app goes to the background; meanwhile the purifier is set back to Auto on the device itself.
        controller.pause().stop()
        // Adding a pair to the map replaces its "mode" key, so the copy keeps the other fields
        // with mode set to AUTO; the write is made under the server's lock.
        runBlocking { server.state.lock.withLock { server.state.devices.single { it.serialNumber == "4100000303" }.purifier = JsonObject(purifier + ("mode" to JsonPrimitive("AUTO"))) } }
        controller.restart().resume()

        // until(8) gives false if mode stays AUTO for the whole wait, so the app must not push its
        // own BOOST back on resume.
        assertFalse(JobUi.until(8) { purifier["mode"]?.jsonPrimitive?.content != "AUTO" })
    }
}
