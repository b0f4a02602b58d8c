package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.Device
import java.time.Duration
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
 * Settings → Devices → Add: the scan finds the stand-in monitor nearby, the user names it and keeps the
 * home, and the app registers it at the server; its data path step (Bluetooth only for this monitor) runs
 * and the sheet ends on "Device added".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp", shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class AddDeviceJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        JobUi.bluetoothReady()
    }

    @After
    fun stop() {
        // StandInBluetooth is reached without an instance, so monitors put in range would
        // otherwise still be found by the next test's scan.
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    /** Settings → Devices → Add, picks the monitor with [serialNumber] from the scan, names it and adds it. */
    private fun addNearbyMonitor(activity: android.app.Activity, serialNumber: String, name: String) {
        val app = AppHost.application
        assertTrue(settle { "Basement" in AppHost.texts(activity) })
        tap(activity, app.getString(R.string.settingsTitle))
        tap(activity, app.getString(R.string.devicesSubtitle))
        assertTrue(settle { "Basement" in AppHost.texts(activity) })
        tap(activity, app.getString(R.string.addDeviceButtonTitle))

        // The scan row shows the serial inside a longer label, so the match is by substring and
        // the tap uses exact = false.
        assertTrue(settle { allTexts(activity).any { serialNumber in it } })
        tap(activity, serialNumber, exact = false)
        tap(activity, app.getString(R.string.nextButtonTitle))
        assertTrue(settle { app.getString(R.string.deviceNameLabel) in allTexts(activity) })
        // The name field is focused by tapping its label before text is typed into it.
        tap(activity, app.getString(R.string.deviceNameLabel))
        type(activity, name)
        tap(activity, app.getString(R.string.saveButtonTitle))
        // The saved name must appear before the final add button is pressed.
        assertTrue(settle { name in allTexts(activity) })
        tap(activity, app.getString(R.string.addDeviceButtonTitle2))
    }

    @Test
    fun addsTheMonitorFoundNearbyToTheHome() {
        // The serial is given as a number here, but the server and the UI use it as the string
        // "2900012345".
        val monitor = StandInMonitor(2900012345)
        StandInBluetooth.inRange(monitor)
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application

        addNearbyMonitor(activity, "2900012345", "Hallway")

        assertTrue(settle { app.getString(R.string.deviceAddedTitle) in allTexts(activity) })
        val device = server.state.devices.single { it.serialNumber == "2900012345" }
        assertEquals("acc-1", device.accountId)
        assertEquals(monitor.macAddress, device.mac)
        // Upper-casing makes the check independent of how the server writes the connectivity
        // value.
        assertEquals("BLE", device.connectivity.uppercase())
        assertEquals(false, device.setupNecessary)
        // last() takes the newest segment for the serial; its name and home are compared as one
        // pair against the name typed and the seeded home.
        val segment = server.state.segments.last { it.serialNumber == "2900012345" }
        assertEquals("Hallway" to "loc-home", segment.name to segment.locationId)
    }

    @Test
    fun addsAGriffinMonitorThroughItsBluetoothDataPath() {
        StandInBluetooth.inRange(StandInMonitor(2930012345))
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application

        addNearbyMonitor(activity, "2930012345", "Kitchen")
        // The home has a hub; the user keeps the monitor on Bluetooth, then reinserts its batteries as asked.
        assertTrue(settle { app.getString(R.string.smartlinkSetupDoNotLinkDevice) in allTexts(activity) })
        tap(activity, app.getString(R.string.smartlinkSetupDoNotLinkDevice))
        assertTrue(settle { app.getString(R.string.resetConnectivityBatteriesSubtitle) in allTexts(activity) })
        tap(activity, app.getString(R.string.doneButtonTitle))

        assertTrue(settle { app.getString(R.string.deviceAddedTitle) in allTexts(activity) })
        assertEquals(false, server.state.devices.single { it.serialNumber == "2930012345" }.setupNecessary)
    }

    @Test
    fun aHubAddedIsAnnouncedOnTheDevicesTab() {
        StandInBluetooth.inRange(StandInMonitor(2810012345))
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application

        addNearbyMonitor(activity, "2810012345", "Utility room")
        // The result is kept so the screen texts can be printed before the assertion, to help
        // diagnose a failure.
        val added = settle { allTexts(activity).any { app.getString(R.string.hubDeviceAddedInfo) in it } }
        println("hub: ${allTexts(activity)}")
        assertTrue(added)
        tap(activity, app.getString(R.string.doneButtonTitle))

        // Back on the Devices tab (the bottom bar's "Devices", after the Settings → Devices title), the hub is announced
        // and stays announced for a while, then the snackbar goes: the case ends on a screen at rest.
        JobUi.click(app.getString(R.string.devicesTitle), -1)
        val hubAdded = app.getString(R.string.hubDeviceAddedSnackbarInfo)
        assertTrue(settle { hubAdded in allTexts(activity) })
        // A predicate that is always false just lets 1.5 s pass, so the next check proves the
        // snackbar is still up after that time.
        settle(Duration.ofMillis(1500)) { false }
        println("devices: ${allTexts(activity)}")
        assertTrue(hubAdded in allTexts(activity))
        // The case then waits until the snackbar is gone.
        assertTrue(settle { hubAdded !in allTexts(activity) })
    }

    @Test
    fun aMonitorRegisteredToAnotherAccountNeedsSupport() {
        val monitor = StandInMonitor(2900067890)
        StandInBluetooth.inRange(monitor)
        // withLock suspends, so runBlocking is used to add the device owned by another account
        // under the server's lock before launch.
        runBlocking {
            server.state.lock.withLock { server.state.devices += Device("2900067890", "WAVE", monitor.macAddress, accountId = "acc-other") }
        }
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application

        addNearbyMonitor(activity, "2900067890", "Attic")

        val refused = settle { app.getString(R.string.supportRequiredErrorViewSubtitle) in allTexts(activity) }
        println("end: ${allTexts(activity)}")
        assertTrue(refused)
        // The refused add leaves the device with its owner and creates no segment for it.
        assertEquals("acc-other", server.state.devices.single { it.serialNumber == "2900067890" }.accountId)
        assertTrue(server.state.segments.none { it.serialNumber == "2900067890" })
    }
}
