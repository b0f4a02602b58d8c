package com.cymetor.app.jobs

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.app.jobs.SettingsJobUi.until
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Settings → Devices → "Basement" (the seeded Home gen. 2 monitor on SmartLink, in range as the BLE
 * stand-in): switch it to Bluetooth, reset its connectivity, remove it; and reset the glow indicator of a Wave, a Wave Plus and a Wave Mini. What
 * changes is read back from the monitor (the config or UI settings it was given) and the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp", shadows = [ShadowRxBleClient::class], instrumentedPackages = ["com.polidea.rxandroidble2.RxBleClient"])
class DeviceConnectivityJobTest {

    companion object {
        /** One monitor for the class: the app's BLE connection manager is process-wide and keeps its connection. */
        val monitor = StandInMonitor(3250000404)
    }

    private val server = CloudStandIn()
    private val basement get() = server.state.devices.single { it.serialNumber == "3250000404" }

    @Before
    fun start() {
        server.start()
        JobUi.bluetoothReady()
        // On SmartLink, as the server has it (connectivity mode 0x01), with no config given yet.
        monitor.atomResources["17/0/31100"] = UnsignedInteger(1)
        monitor.atomResources.remove(CONFIG)
        StandInBluetooth.inRange(monitor)
    }

    @After
    fun stop() {
        SettingsJobUi.finish()
        StandInBluetooth.clear()
        stopKoin()
        server.stop()
    }

    private fun openDevice(name: String = "Basement"): Activity {
        val activity = openSettings()
        click(activity, "Manage your devices")
        check(until { name in texts(activity) }) { "no device list: ${texts(activity)}" }
        click(activity, name)
        check(until { has(activity, "DEVICE INFO") }) { "no device details: ${texts(activity)}" }
        return activity
    }

    /** Clicks the last clickable node showing [text] in any window (a sheet's button, not its title or the row under it). */
    private fun clickInSheet(text: String) {
        val action = Windows.roots().filter { (it as View).isAttachedToWindow }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .filter { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .mapNotNull { node -> generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
            .last().config[SemanticsActions.OnClick].action!!
        action.invoke()
        SettingsJobUi.pump(100)
    }

    /** The config the monitor was last given over Bluetooth, as text. */
    private fun configOnMonitor() = (monitor.atomResources[CONFIG] as? ByteString)?.bytes?.let { String(it) }.orEmpty()

    @Test
    fun switchToBluetoothGoesToTheMonitorAndTheServer() {
        val activity = openDevice()
        val app = AppHost.application
        assertTrue(until { has(activity, app.getString(R.string.smartlinkConnectedSubTitle)) })
        click(activity, app.getString(R.string.wifiSetupCardTitle))
        assertTrue(until { has(activity, app.getString(R.string.smartlinkConnectedSecondaryAction)) })
        clickInSheet(app.getString(R.string.smartlinkConnectedSecondaryAction))
        // Home gen. 2 asks for its back button first.
        assertTrue(until { has(activity, app.getString(R.string.deviceOwnershipPressOnButtonButtonTitle)) })
        clickInSheet(app.getString(R.string.deviceOwnershipPressOnButtonButtonTitle))

        assertTrue(until { basement.desiredConnectivity == "BLE" })
        assertEquals("BLE", basement.desiredConfig["dataPath"])
        assertTrue(configOnMonitor(), "\"dataPath\":\"BLE\"" in configOnMonitor())
    }

    @Test
    fun resetConnectivityPutsTheMonitorBackOnBluetooth() {
        val activity = openDevice()
        val app = AppHost.application
        click(activity, app.getString(R.string.resetConnectivityPageTitle))
        assertTrue(until { has(activity, app.getString(R.string.resetConnectivityIntroSubTitle)) })
        clickInSheet(app.getString(R.string.resetConnectivityIntroButtonTitle))

        assertTrue(until { has(activity, app.getString(R.string.resetConnectivitySuccessTitle)) })
        assertEquals("BLE", basement.desiredConnectivity)
        assertEquals("BLE", basement.desiredConfig["dataPath"])
        assertTrue(configOnMonitor(), "\"dataPath\":\"BLE\"" in configOnMonitor())
    }

    @Test
    fun removeDeviceResetsItAndTakesItOffTheAccount() {
        val activity = openDevice()
        val app = AppHost.application
        click(activity, app.getString(R.string.unpairDeviceButtonTitle))
        assertTrue(until { has(activity, app.getString(R.string.unpairDeviceHeadline)) })
        clickInSheet(app.getString(R.string.unpairDeviceButtonTitle2))

        assertTrue(until { has(activity, app.getString(R.string.unpairDeviceSuccessTitle)) })
        assertEquals(null, basement.accountId)
        assertTrue(server.state.segments.single { it.serialNumber == "3250000404" }.ended != null)
        // Its data path was reset to Bluetooth before it left the account.
        assertTrue(configOnMonitor(), "\"dataPath\":\"BLE\"" in configOnMonitor())
    }

    @Test
    fun resetGlowIndicatorRestoresTheMonitorsDefaultLightAndSound() {
        // A Wave (gen. 1) on Bluetooth in the home, its light and sound turned off.
        val wave = StandInMonitor(2900044444).apply { gen1UiSettings = byteArrayOf(100, 0, 150.toByte(), 0, 100, 0, 0, 9, 21) }
        resetGlowIndicatorOf(wave, "WAVE", "Hall")
        // Thresholds 100/150, 100-day window, light and sound automatic, day 9 to 21.
        assertEquals(listOf<Byte>(100, 0, -106, 0, 100, 4, 4, 9, 21), wave.gen1UiSettings.toList())
    }

    @Test
    fun resetGlowIndicatorGivesAWavePlusItsDefaultSettings() {
        val wave = StandInMonitor(2930044444)
        resetGlowIndicatorOf(wave, "WAVE_PLUS")
        // Humidity 60/70 and 30/25, then radon 100/150, VOC 250/2000 and CO2 800/1000 (16 bit, low byte first),
        // sound and light automatic, B2C with alarm and alive indicator on.
        assertEquals(listOf<Byte>(60, 70, 30, 25, 100, 0, -106, 0, -6, 0, -48, 7, 32, 3, -24, 3, 0x43, 0x20), wave.gen2UiSettings.toList())
    }

    @Test
    fun resetGlowIndicatorGivesAWaveMiniItsDefaultSettings() {
        val wave = StandInMonitor(2920044444)
        resetGlowIndicatorOf(wave, "WAVE_MINI")
        // Wave on and B2C in the flags (16 bit, low byte first), LED at its maximum, humidity 60/70 and 30/25,
        // VOC 250/2000 (16 bit, low byte first).
        assertEquals(listOf<Byte>(3, 0, 0, 0, 60, 70, 30, 25, -6, 0, -48, 7), wave.gen2UiSettings.toList())
    }

    /** Resets the glow indicator of [wave], a monitor of [type] on Bluetooth in the home as [name], in range of the phone. */
    private fun resetGlowIndicatorOf(wave: StandInMonitor, type: String, name: String = "Study") {
        StandInBluetooth.inRange(wave)
        val activity = startGlowIndicatorReset(wave.serialNumber.toString(), type, wave.macAddress, name)
        assertTrue(until { has(activity, AppHost.application.getString(R.string.resetGlowIndicatorSuccessTitle)) })
    }

    /** Registers a device of [type] on Bluetooth in the home as [name], opens it and starts its glow indicator reset. */
    private fun startGlowIndicatorReset(serialNumber: String, type: String, macAddress: String, name: String): Activity {
        runBlocking {
            server.state.lock.withLock {
                server.state.devices += Device(serialNumber, type, macAddress, accountId = "acc-1", connectivity = "BLE")
                server.state.segments += Segment("seg-$serialNumber", serialNumber, "acc-1", name, "loc-home", started = server.state.now() - 86400)
            }
        }
        val activity = openDevice(name)
        val app = AppHost.application
        assertTrue(until { has(activity, app.getString(R.string.resetGlowIndicatorPageTitle)) })
        click(activity, app.getString(R.string.resetGlowIndicatorPageTitle))
        assertTrue(until { has(activity, app.getString(R.string.resetGlowIndicatorIntroSubTitle)) })
        clickInSheet(app.getString(R.string.resetGlowIndicatorIntroButtonTitle))
        return activity
    }

    @Test
    fun aFailedGlowIndicatorResetOffersContactSupport() {
        // A Wave on Bluetooth in the home, not near the phone: its glow indicator cannot be reset.
        val activity = startGlowIndicatorReset("2900055555", "WAVE", "C4:64:C1:B7:4F:E8", "Porch")
        val app = AppHost.application
        assertTrue(until(java.time.Duration.ofSeconds(90)) { has(activity, app.getString(R.string.resetGlowIndicatorGeneralErrorTitle)) })
        assertTrue(texts(activity).toString(), has(activity, app.getString(R.string.contactSupportTitle)))
    }

    @Test
    fun thePurifiersWifiNetworkIsReadFromIt() {
        // On Wi-Fi, connected to "HomeNet".
        val purifier = StandInMonitor(4100000303).apply {
            atomResources["30022/0/31103"] = UnicodeString("HomeNet")
            atomResources["30022/0/31102"] = UnsignedInteger(2)
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(purifier.macAddress)).setBondState(BluetoothDevice.BOND_BONDED)
        StandInBluetooth.inRange(purifier)
        val activity = openDevice("Office purifier")
        assertTrue(until { has(activity, AppHost.application.getString(R.string.wifiSetupCardSubSubTitle, "HomeNet")) })
    }

    @Test
    fun aDeviceOutOfRangeCanStillBeRemovedFromTheAccount() {
        // A Home gen. 2 on Bluetooth in the home, not near the phone: its data path cannot be reset.
        runBlocking {
            server.state.lock.withLock {
                server.state.devices += Device("3250000999", "RAVEN_RADON", "C4:64:C1:B7:4F:E7", accountId = "acc-1", connectivity = "BLE")
                server.state.segments += Segment("seg-attic", "3250000999", "acc-1", "Attic", "loc-home", started = server.state.now() - 86400)
            }
        }
        val activity = openDevice("Attic")
        val app = AppHost.application
        click(activity, app.getString(R.string.unpairDeviceButtonTitle))
        assertTrue(until { has(activity, app.getString(R.string.unpairDeviceHeadline)) })
        clickInSheet(app.getString(R.string.unpairDeviceButtonTitle2))

        assertTrue(until(java.time.Duration.ofSeconds(90)) { has(activity, app.getString(R.string.unpairDeviceFailureTitle)) })
        assertEquals("acc-1", server.state.devices.single { it.serialNumber == "3250000999" }.accountId)
        // Its button goes on without the device.
        clickInSheet(app.getString(R.string.tryAgainButtonTitle))
        assertTrue(until { has(activity, app.getString(R.string.unpairDeviceForceSuccessTitle)) })
        assertEquals(null, server.state.devices.single { it.serialNumber == "3250000999" }.accountId)
    }
}

private const val CONFIG = "26000/0/31107"
