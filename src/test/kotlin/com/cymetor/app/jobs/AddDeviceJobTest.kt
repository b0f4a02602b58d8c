package com.cymetor.app.jobs

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J53: Settings → Devices → Add: the scan finds the stand-in monitor nearby, the user names it and keeps the
 * home, and the app registers it at the server; its data path step (J55, Bluetooth only for this monitor) runs
 * and the sheet ends on "Device added".
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class AddDeviceJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        shadowOf(AppHost.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun stop() {
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    @Test
    fun addsTheMonitorFoundNearbyToTheHome() {
        val monitor = StandInMonitor(2900012345)
        StandInBluetooth.inRange(monitor)
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application
        assertTrue(settle { "Basement" in AppHost.texts(activity) })
        AppHost.click(activity, app.getString(R.string.settingsTitle))
        AppHost.click(activity, app.getString(R.string.devicesSubtitle))
        assertTrue(settle { "Basement" in AppHost.texts(activity) })
        AppHost.click(activity, app.getString(R.string.addDeviceButtonTitle))

        val found = settle { allTexts(activity).any { "2900012345" in it } }
        println("found: ${allTexts(activity)} windows: ${windows()}")
        assertTrue(found)
        tap(activity, "2900012345", exact = false)
        tap(activity, app.getString(R.string.nextButtonTitle))
        assertTrue(settle { app.getString(R.string.deviceNameLabel) in allTexts(activity) })
        println("confirm: ${allTexts(activity)}")
        tap(activity, app.getString(R.string.deviceNameLabel))
        type(activity, "Hallway")
        tap(activity, app.getString(R.string.saveButtonTitle))
        assertTrue(settle { "Hallway" in allTexts(activity) })
        tap(activity, app.getString(R.string.addDeviceButtonTitle2))

        val added = settle { app.getString(R.string.deviceAddedTitle) in allTexts(activity) }
        println("end: ${allTexts(activity)}")
        assertTrue(added)
        val device = server.state.devices.single { it.serialNumber == "2900012345" }
        assertEquals("acc-1", device.accountId)
        assertEquals(monitor.macAddress, device.mac)
        assertEquals("BLE", device.connectivity.uppercase())
        assertEquals(false, device.setupNecessary)
        val segment = server.state.segments.last { it.serialNumber == "2900012345" }
        assertEquals("Hallway" to "loc-home", segment.name to segment.locationId)
    }
}
