package com.cymetor.app.jobs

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

/** J32: Settings → Units: each unit picked is saved to the server, and the device values then come in it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class UnitsJobTest {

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

    @Test
    fun unitsPickedAreSavedAndShownInTheDeviceValues() {
        val activity = openSettings()
        val units = server.state.users.single().units
        click(activity, "Units")
        check(until { has(activity, "°F") }) { "no units sheet: ${texts(activity)}" }

        click(activity, "°F")
        assertTrue(until { units["tempUnit"] == "F" })
        click(activity, "pCi/L")
        assertTrue(until { units["radonUnit"] == "PCI" })
        click(activity, "inHg")
        assertTrue(until { units["pressureUnit"] == "INHG" })

        // Back on the devices tab, Basement's values come in the units picked.
        click(activity, "Close")
        click(activity, "Devices")
        assertTrue(texts(activity).toString(), until { texts(activity).any { it.contains("°F") } })
        assertTrue(texts(activity).toString(), until { texts(activity).any { it.contains("pCi/L") } })
    }
}
