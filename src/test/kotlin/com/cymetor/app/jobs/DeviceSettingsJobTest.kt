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

/** J41–J52: the device settings reached from Settings → Devices. */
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
        stopKoin()
        server.stop()
    }

    private fun openDevices(): Activity {
        val activity = openSettings()
        click(activity, "Manage your devices")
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

    private fun explore(device: String, vararg clicks: String) {
        runCatching {
            val activity = openDevice(device)
            for (c in clicks) {
                click(activity, c)
                until(java.time.Duration.ofSeconds(6)) { false }
                println("EXPLORE $c: ${texts(activity)}")
            }
        }.onFailure { println("EXPLOREFAIL ${clicks.toList()}: ${it.message?.take(1500)}") }
        println("CRASHES ${com.cymetor.app.AppHost.crashes.filter { "firebase.sessions" !in it.stackTraceToString() }.map { it.stackTraceToString().take(2500) }}")
    }

    @Test fun zExplorePurifier() = explore("Office purifier")
    @Test fun zExploreRename() = explore("Basement", "Device name")
    @Test fun zExploreRemove() = explore("Basement", "Remove device")
    @Test fun zExploreReset() = explore("Basement", "Reset connectivity")
    @Test fun zExploreFocus() = explore("Basement", "Choose what matters to you")
}
