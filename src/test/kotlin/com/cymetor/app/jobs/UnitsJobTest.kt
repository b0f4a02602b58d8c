package com.cymetor.app.jobs

import android.view.View.MeasureSpec
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.stubserver.CloudStandIn
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings → Units: each unit picked is saved to the server, and the device values then come in it. */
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

    /**
     * The host's part: on a device a sheet's window is laid out again as it slides in (its size and insets change);
     * under Robolectric it never is, so content that replaces the sheet's first frame (here the loaded units) is
     * composed but left unmeasured. This resizes each window by a pixel and back, as such a pass would.
     */
    private fun relayout() = JobUi.windowViews().filter { it.isAttachedToWindow && it.height > 1 }.forEach { v ->
        val (w, h) = v.width to v.height
        for (dh in 1 downTo 0) {
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h - dh, MeasureSpec.EXACTLY))
            v.layout(v.left, v.top, v.left + w, v.top + h - dh)
        }
    }

    @Test
    fun unitsPickedAreSavedAndShownInTheDeviceValues() {
        val activity = openSettings()
        val units = server.state.users.single().units
        click(activity, "Units")
        check(until { relayout(); has(activity, "°F") }) { "no units sheet: ${texts(activity)}" }

        click(activity, "°F")
        assertTrue(until { units["tempUnit"] == "F" })
        click(activity, "pCi/L")
        assertTrue(until { units["radonUnit"] == "PCI" })
        click(activity, "inHg")
        assertTrue(until { units["pressureUnit"] == "INHG" })

        // Back on the devices tab, Basement's temperature comes in °F (the server's latest sample, converted).
        click(activity, "Close")
        click(activity, "Devices")
        val celsius = server.state.devices.single { it.serialNumber == "3250000404" }.samples.last().values.getValue("TEMP")
        val fahrenheit = String.format(Locale.US, "%.1f", celsius * 9 / 5 + 32)
        assertTrue(texts(activity).toString(), until { fahrenheit in texts(activity) && "°F" in texts(activity) })
        assertFalse(texts(activity).toString(), "Select unit" in texts(activity) || "°C" in texts(activity))
    }

    @Test
    fun aUnitTheServerCannotBeReachedToSaveIsRolledBackWithTheNetworkError() {
        val activity = openSettings()
        click(activity, "Units")
        check(until { relayout(); has(activity, "°F") }) { "no units sheet: ${texts(activity)}" }
        server.stop()
        click(activity, "°F")
        assertTrue(texts(activity).toString(), until { relayout(); has(activity, "No internet connection") })
        // Rolled back to °C: with the server back, picking °F again is a change and is saved.
        server.start()
        click(activity, "°F")
        assertTrue(until { server.state.users.single().units["tempUnit"] == "F" })
    }
}
