/*
 * Checks end to end, under Robolectric with the RxBleClient shadow, that a signed-in launch moves
 * a Bluetooth monitor's recorded history to the server. Each test seeds the monitor's readings,
 * then adds a device and a segment to the CloudStandIn state under its lock, launches AppHost, and
 * polls with settle until the monitor's unsynced history is empty and the server shows uploads.
 * The first test compares the raw uploaded bytes and the server's decoded samples with what was
 * recorded. The second swaps in a server that answers the first samples POST with 202, then drives
 * DeviceSensorValuesUpdater from Koin to get the kept samples uploaded later.
 */
package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.shared.usecase.DeviceSensorValuesUpdater
import com.cymetor.stubmonitor.Reading
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.CloudState
import com.cymetor.stubserver.Device
import com.cymetor.stubserver.Segment
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingNode
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * After sign-in the app's periodic device sync finds the home's Bluetooth monitor (the stand-in) nearby,
 * reads the samples it recorded over Bluetooth into the samples DB and uploads them to the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class BluetoothSyncJobTest {

    /**
     * JUnit 4 builds a new test instance for every test, so each test gets a new CloudStandIn.
     */
    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        JobUi.bluetoothReady()
    }

    @After
    fun stop() {
        // Takes the monitors out of range so the next test cannot find this test's monitor, and
        // stops the global Koin context before the next test's launch.
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    @Test
    fun periodicSyncUploadsTheSamplesTheMonitorRecorded() {
        val now = Clock.System.now()
        // The server device registered below uses this same serial and the monitor's MAC address.
        val monitor = StandInMonitor(3250000777).apply {
            measure(mapOf(Reading.RADON_24H to 64f, Reading.TEMPERATURE to 20.5f, Reading.HUMIDITY to 41f))
            // Records 24 hourly samples, oldest first: h = 24 gives radon 64 and humidity 52 at
            // now − 24 h, and h = 1 gives radon 41 and humidity 40.5 at now − 1 h.
            for (h in 24 downTo 1) record(now - h.hours, mapOf(Reading.RADON_24H to 40f + h, Reading.TEMPERATURE to 20f, Reading.HUMIDITY to 40f + h / 2f))
        }
        // This snapshot is taken before the app runs, because the sync empties unsyncedHistory;
        // every check below compares against it.
        val recorded = monitor.unsyncedHistory
        StandInBluetooth.inRange(monitor)
        // Registered and set up on Bluetooth in an earlier session; the server has none of its samples yet.
        runBlocking {
            server.state.lock.withLock {
                server.state.devices += Device("3250000777", "RAVEN_RADON", monitor.macAddress, accountId = "acc-1", connectivity = "BLE")
                server.state.segments += Segment("seg-hall", "3250000777", "acc-1", "Hall", "loc-home", started = server.state.now() - 86400)
            }
        }
        AppHost.launch(signedIn = true)

        // Waiting on both conditions means the app has read the history off the monitor and the
        // server has also stored at least one upload.
        val uploaded = settle(java.time.Duration.ofSeconds(60)) { monitor.unsyncedHistory.isEmpty() && uploads().isNotEmpty() }
        assertTrue(uploaded)
        // Every sample the monitor recorded (14 bytes each: time, count, three readings) reached the server as recorded.
        val sent = uploads().joinToString("") { it.hex }
        // Splits the recorded bytes into 14-byte samples and writes each one as lowercase hex, so
        // a byte 0x0a becomes "0a"; 24 records of 14 bytes give the 24 chunks asserted next.
        val samples = recorded.toList().chunked(14).map { sample -> sample.joinToString("") { "%02x".format(it) } }
        assertEquals(24, samples.size)
        // Each sample's hex only has to appear somewhere in the joined upload hex, so the check
        // holds however the samples were split across uploads.
        assertEquals(emptyList<String>(), samples.filterNot { it in sent })
        // The server now holds them as the device's samples, which its app API serves (latest values, graphs).
        val held = runBlocking { server.state.lock.withLock { server.state.devices.single { it.serialNumber == "3250000777" }.samples.map { it.t to it.values["RADON_SHORT_TERM_AVG"] } } }
        // The expected pairs run oldest first; for example, h = 24 gives (now − 24 h in epoch
        // seconds, 64.0). So the server must keep the record order, whole-second times and the
        // values.
        assertEquals((24 downTo 1).map { h -> (now - h.hours).epochSeconds to 40.0 + h }, held)
    }

    @Test
    fun samplesOfAnUploadTheServerDidNotTakeAreUploadedOnTheNextSync() {
        val monitor = StandInMonitor(3250000778).apply {
            for (h in 3 downTo 1) record(Clock.System.now() - h.hours, mapOf(Reading.RADON_24H to 40f + h, Reading.TEMPERATURE to 20f, Reading.HUMIDITY to 40f))
        }
        StandInBluetooth.inRange(monitor)
        // The first upload is answered 202 Accepted, a status the app does not count as a successful upload.
        var refused = false
        // This extension is handed to CloudStandIn as an extra route. It intercepts the Call phase
        // and answers only the first POST to a path ending in /samples; a call it does not answer
        // goes on to the normal routes.
        val refuseFirstUpload: Route.(CloudState) -> Unit = {
            (this as RoutingNode).intercept(ApplicationCallPipeline.Call) {
                if (!refused && call.request.httpMethod == HttpMethod.Post && call.request.path().endsWith("/samples")) {
                    // The flag is set before the response, so any later upload is passed through
                    // to the normal routes.
                    refused = true
                    call.respondText("""{"latestPointer":0}""", ContentType.Application.Json, HttpStatusCode.Accepted)
                }
            }
        }
        // Stops the default server before a second CloudStandIn takes its place over the same
        // server.state. Devices added below go into that shared state, so both the refusing server
        // and the later checks see them.
        server.stop()
        // Keeps the standard extra routes and adds the refusing interceptor after them.
        val refusing = CloudStandIn(server.state, CloudStandIn.extraRoutes + refuseFirstUpload)
        try {
            refusing.start()
            runBlocking {
                server.state.lock.withLock {
                    server.state.devices += Device("3250000778", "RAVEN_RADON", monitor.macAddress, accountId = "acc-1", connectivity = "BLE")
                    server.state.segments += Segment("seg-den", "3250000778", "acc-1", "Den", "loc-home", started = server.state.now() - 86400)
                }
            }
            AppHost.launch(signedIn = true)
            // Waits until the refusal has happened and the history has still been read off the
            // monitor, so the samples are neither on the monitor nor taken by the server.
            assertTrue(settle(java.time.Duration.ofSeconds(60)) { refused && monitor.unsyncedHistory.isEmpty() })

            // The next periodic sync uploads the samples the app kept.
            val updater = GlobalContext.get().get<DeviceSensorValuesUpdater>()
            assertTrue(settle(java.time.Duration.ofSeconds(60)) { updater.update() })
            // The refused POST was answered by the interceptor and never reached the normal
            // routes, so any entry here comes from a later upload.
            assertTrue(settle(java.time.Duration.ofSeconds(60)) { runBlocking { server.state.lock.withLock { server.state.devices.single { it.serialNumber == "3250000778" }.uploads.isNotEmpty() } } })
        } finally {
            // Stops the refusing server even when an assertion fails.
            refusing.stop()
        }
    }

    /**
     * Copies the device's uploads under the lock, so callers get a list that later uploads do not
     * change; single fails if the device is missing or listed twice.
     */
    private fun uploads() = runBlocking { server.state.lock.withLock { server.state.devices.single { it.serialNumber == "3250000777" }.uploads.toList() } }
}
