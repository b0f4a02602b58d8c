/*
 * Drives the device settings screens under Robolectric against a CloudStandIn server that is
 * started before each test and stopped after it. openDevices opens the device list from Settings,
 * and openDevice builds on it to open one device's details. Both helpers fail at once, showing the
 * screen's texts, if the expected screen never appears. The tests then compare what is shown with
 * the server's state, or rename a device and wait for the server's segment to take the new name.
 */
package com.cymetor.app.jobs

import android.app.Activity
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The device settings reached from Settings → Devices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class DeviceSettingsJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() {
        SettingsJobUi.finish()
        stopKoin()
        server.stop()
    }

    private fun openDevices(): Activity {
        val activity = openSettings()
        click(activity, "Manage your devices")
        // Both "Basement" and "Office purifier" must show before the list counts as loaded;
        // otherwise check throws with the current texts.
        check(until { texts(activity).containsAll(listOf("Basement", "Office purifier")) }) { "no device list: ${texts(activity)}" }
        return activity
    }

    private fun openDevice(name: String): Activity {
        val activity = openDevices()
        click(activity, name)
        check(until { has(activity, "DEVICE INFO") }) { "no device details: ${texts(activity)}" }
        return activity
    }

    @Test
    fun settingsListsTheHomesDevices() {
        val activity = openDevices()
        val screen = texts(activity)
        // Each of the stand-in's devices with its type.
        assertTrue(screen.containsAll(listOf("Basement", "Home monitor (2nd gen)", "Office purifier", "Air purifier")))
    }

    @Test
    fun deviceDetailsShowItsInfo() {
        val activity = openDevice("Basement")
        val serialNumber = server.state.segments.first { it.name == "Basement" }.serialNumber
        assertTrue(until { texts(activity).containsAll(listOf("Serial number", serialNumber, "Home monitor (2nd gen)")) })
    }

    @Test
    fun renameIsSavedToTheServer() {
        val activity = openDevice("Basement")
        // The segment is taken before the rename, and the final wait reads the name of this same
        // held object.
        val segment = server.state.segments.first { it.name == "Basement" }
        click(activity, "Device name")
        // Typing starts only once the rename sheet's Save is on screen.
        check(until { has(activity, "Save") }) { "no rename sheet: ${texts(activity)}" }
        SettingsJobUi.type(activity, "Cellar")
        click(activity, "Save")
        assertTrue(until { segment.name == "Cellar" })
    }
}
