package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.Device
import com.cymetor.stubserver.Segment
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A monitor registered at the server whose setup was left unfinished shows "Setup not finished" on the
 * devices tab; tapping it resumes at the missing data path step (Bluetooth for this monitor), and the
 * server then holds the setup as done.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class ResumeSetupJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        JobUi.bluetoothReady()
    }

    @After
    fun stop() {
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    @Test
    fun finishesTheSetupLeftUnfinished() {
        val monitor = StandInMonitor(2900054321)
        StandInBluetooth.inRange(monitor)
        // Registered in an earlier session that ended before its data path was set up.
        runBlocking {
            server.state.lock.withLock {
                server.state.devices += Device("2900054321", "WAVE", monitor.macAddress, accountId = "acc-1", setupNecessary = true)
                server.state.segments += Segment("seg-hallway", "2900054321", "acc-1", "Hallway", "loc-home", started = server.state.now())
            }
        }
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application
        val unfinished = app.getString(R.string.deviceListItemIncompleteSetup)
        val shown = settle { "Hallway" in allTexts(activity) && unfinished in allTexts(activity) }
        println("devices: ${allTexts(activity)} windows: ${windows()}")
        assertTrue(shown)
        tap(activity, unfinished)

        val done = settle(java.time.Duration.ofSeconds(30)) { runBlocking { server.state.lock.withLock { !server.state.devices.single { it.serialNumber == "2900054321" }.setupNecessary } } }
        println("after: ${allTexts(activity)}")
        assertTrue(done)
        assertEquals("BLE", server.state.devices.single { it.serialNumber == "2900054321" }.connectivity.uppercase())
        assertTrue(settle { unfinished !in allTexts(activity) })
    }
}
