package com.cymetor.app.jobs

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.app.ble.DisconnectBleConnectionInteractor
import com.cymetor.stubmonitor.ShadowRxBleClient
import com.cymetor.stubmonitor.StandInBluetooth
import com.cymetor.stubmonitor.StandInMonitor
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.Device
import com.cymetor.stubserver.Segment
import com.cymetor.stubserver.str
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/**
 * The data path steps of a device setup (SmartLink or Bluetooth, Wi-Fi, firmware update), each
 * reached by finishing the setup of a device registered at the server whose setup was left unfinished.
 */
// By name: the firmware test last, since after its update later launches in the same JVM stay blank.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp", shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class DeviceSetupJobTest {

    private val server = CloudStandIn()

    private companion object {
        var uptimeAtEnd = 0L
    }

    @Before
    fun start() {
        // Robolectric sets the clock back for every test, but Compose's frame clock (made once per JVM) keeps the
        // last frame time of the tests before: the clock goes on from where the last test left it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(uptimeAtEnd))
        server.start()
        JobUi.bluetoothReady()
    }

    @After
    fun stop() {
        uptimeAtEnd = SystemClock.uptimeMillis()
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    /** A monitor in range, registered at the server in the home "Home" as [name] with its setup unfinished; opens its setup. */
    private fun resumeSetupOf(monitor: StandInMonitor, type: String, name: String): Activity {
        StandInBluetooth.inRange(monitor)
        val serial = monitor.serialNumber.toString()
        runBlocking {
            server.state.lock.withLock {
                server.state.devices += Device(serial, type, monitor.macAddress, accountId = "acc-1", setupNecessary = true)
                server.state.segments += Segment("seg-$serial", serial, "acc-1", name, "loc-home", started = server.state.now())
            }
        }
        val activity = AppHost.launch(signedIn = true).get()
        val unfinished = AppHost.application.getString(R.string.deviceListItemIncompleteSetup)
        val listed = settle(Duration.ofSeconds(30)) { name in allTexts(activity) && unfinished in allTexts(activity) }
        println("devices: ${allTexts(activity)}")
        assertTrue(listed)
        tap(activity, unfinished)
        return activity
    }

    private fun device(serial: Long): Device = runBlocking { server.state.lock.withLock { server.state.devices.single { it.serialNumber == serial.toString() } } }

    @Test
    fun smartLinkIsChosenWhereTheHomeHasAHub() {
        val monitor = StandInMonitor(3250000505)
        val activity = resumeSetupOf(monitor, "RAVEN_RADON", "Hallway")
        val app = AppHost.application

        val offered = settle(Duration.ofSeconds(30)) { app.getString(R.string.smartlinkSetupLinkDevice) in allTexts(activity) }
        println("choice: ${allTexts(activity)}")
        assertTrue(offered)
        assertTrue(app.getString(R.string.smartlinkSetupDoNotLinkDevice) in allTexts(activity))
        tap(activity, app.getString(R.string.smartlinkSetupLinkDevice))

        val done = settle(Duration.ofSeconds(30)) { !device(monitor.serialNumber).setupNecessary }
        println("after: ${allTexts(activity)}")
        assertTrue(done)
        // Left once its sheet has closed: a loading animation still running at the end would leave the next launch blank.
        assertTrue(settle(Duration.ofSeconds(30)) { app.getString(R.string.pleaseWait) !in allTexts(activity) })
        // The hub is to carry its data from now on: the server holds SmartLink as its desired connectivity and config.
        assertEquals("SMARTLINK", device(monitor.serialNumber).desiredConnectivity)
        assertEquals("SMARTLINK", device(monitor.serialNumber).desiredConfig["dataPath"])
    }

    @Test
    fun updatedFirmwareFromTheServerIsWrittenToTheMonitor() {
        val monitor = StandInMonitor(3250000606).apply { bleChipFirmwareVersion = "0.9.5-a1c3" }
        val activity = resumeSetupOf(monitor, "RAVEN_RADON", "Cellar")
        val app = AppHost.application
        val start = app.getString(R.string.firmwareUpdateStartButtonTitle)
        val offered = settle(Duration.ofSeconds(30)) { start in allTexts(activity) }
        println("firmware: ${allTexts(activity)}")
        assertTrue(offered)
        // Once the devices tab's Bluetooth sync (started at launch) is over, which would share the connection.
        assertTrue(settle(Duration.ofSeconds(30)) { app.getString(R.string.deviceSearchingForDevice) !in allTexts(activity) })
        tap(activity, start)

        // After the update (and the monitor's reboot) the setup goes on to its data path step.
        val updated = settle(Duration.ofSeconds(90)) { app.getString(R.string.firmwareUpdateDoneDescription) in allTexts(activity) }
        println("after: ${allTexts(activity)}")
        assertTrue(updated)
        tap(activity, app.getString(R.string.nextButtonTitle))
        assertTrue(settle(Duration.ofSeconds(30)) { app.getString(R.string.smartlinkSetupLinkDevice) in allTexts(activity) })
        tap(activity, app.getString(R.string.smartlinkSetupLinkDevice))
        assertTrue(settle(Duration.ofSeconds(30)) { !device(monitor.serialNumber).setupNecessary })
        assertEquals("0.9.8", monitor.bleChipFirmwareVersion.substringBefore('-'))
        assertEquals(2048, monitor.firmwareImage?.size)
        assertEquals(listOf("SUB" to "0.9.5"), device(monitor.serialNumber).firmware.map { it.str("chip") to it.str("version") })
    }

    /**
     * A View Plus whose setup is resumed, with Wi-Fi networks "Neighbours" and "HomeNet" (password "home-secret")
     * in reach: picks "HomeNet" from its scan and connects with [password].
     */
    private fun connectViewPlusToHomeNet(monitor: StandInMonitor, password: String): Activity {
        monitor.wifiNetworks += mapOf("Neighbours" to "their-secret")
        val activity = resumeViewPlusWifiSetup(monitor, "Study")
        val app = AppHost.application
        val listed = settle(Duration.ofSeconds(30)) { "HomeNet" in allTexts(activity) && "Neighbours" in allTexts(activity) }
        println("networks: ${allTexts(activity)}")
        assertTrue(listed)
        tap(activity, "HomeNet")
        tap(activity, app.getString(R.string.nextButtonTitle))
        assertTrue(settle { app.getString(R.string.connectButtonTitle) in allTexts(activity) })
        type(activity, password)
        tap(activity, app.getString(R.string.connectButtonTitle))
        return activity
    }

    /** A View Plus whose setup is resumed as [name], with "HomeNet" (password "home-secret") among its Wi-Fi networks. */
    private fun resumeViewPlusWifiSetup(monitor: StandInMonitor, name: String): Activity {
        monitor.wifiNetworks += mapOf("HomeNet" to "home-secret")
        monitor.atomResources["17/0/31100"] = UnsignedInteger(0) // its connectivity mode was reset
        // Paired with the phone before (it asks for a bond, as the add-device bond step makes).
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(monitor.macAddress)).setBondState(BluetoothDevice.BOND_BONDED)
        return resumeSetupOf(monitor, "VIEW_PLUS", name)
    }

    @Test
    fun theMonitorJoinsTheWifiNetworkPickedFromItsScan() {
        val monitor = StandInMonitor(2960000707)
        val activity = connectViewPlusToHomeNet(monitor, "home-secret")

        val done = settle(Duration.ofSeconds(40)) { !device(monitor.serialNumber).setupNecessary }
        println("after: ${allTexts(activity)}")
        assertTrue(done)
        assertEquals("HomeNet", monitor.wifiConnectedTo)
        assertEquals(UnsignedInteger(2), monitor.atomResources["17/0/31100"]) // Wi-Fi connectivity
    }

    @Test
    fun theWifiNetworksAreFoundAgainFromTheManualSetup() {
        val monitor = StandInMonitor(2960000909)
        val activity = resumeViewPlusWifiSetup(monitor, "Porch")
        val app = AppHost.application
        assertTrue(settle(Duration.ofSeconds(30)) { "HomeNet" in allTexts(activity) })
        tap(activity, app.getString(R.string.addDeviceWifiSetupScanningOther))
        assertTrue(settle { app.getString(R.string.addDeviceWifiManualSetupCaption) in allTexts(activity) })
        assertTrue("HomeNet" !in allTexts(activity))

        tap(activity, app.getString(R.string.findWifisButton))
        assertTrue(allTexts(activity).toString(), settle(Duration.ofSeconds(30)) { "HomeNet" in allTexts(activity) })
        // On to its password, a screen at rest: a scan still running at the end would leave the next launch blank.
        tap(activity, "HomeNet")
        tap(activity, app.getString(R.string.nextButtonTitle))
        assertTrue(settle { app.getString(R.string.connectButtonTitle) in allTexts(activity) })
    }

    @Test
    fun aWrongWifiPasswordIsAskedForAgain() {
        val monitor = StandInMonitor(2960000808)
        val activity = connectViewPlusToHomeNet(monitor, "home-secrte")
        val app = AppHost.application

        val refused = settle(Duration.ofSeconds(30)) { app.getString(R.string.enterWiFiPasswordIncorrect) in allTexts(activity) }
        println("refused: ${allTexts(activity)}")
        assertTrue(refused)
        assertEquals(null, monitor.wifiConnectedTo)
        assertTrue(device(monitor.serialNumber).setupNecessary)
    }

    @Test
    fun theWifiScanWarnsWhenTheLinkIsLost() {
        val monitor = StandInMonitor(2960000910)
        val activity = resumeViewPlusWifiSetup(monitor, "Study")
        assertTrue(settle(Duration.ofSeconds(30)) { "HomeNet" in allTexts(activity) })

        GlobalContext.get().get<DisconnectBleConnectionInteractor>().run(monitor.serialNumber.toString())
        val warning = AppHost.application.getString(R.string.accessibilityWarningLabel)
        assertTrue(settle(Duration.ofSeconds(10)) { JobUi.nodes().any { warning in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } })
        // Back closes the sheet, so that the next launch in this JVM reads its own window.
        val sheet = (Windows.roots().last() as View).rootView
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { sheet.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle(Duration.ofSeconds(5)) { false }
    }
}
