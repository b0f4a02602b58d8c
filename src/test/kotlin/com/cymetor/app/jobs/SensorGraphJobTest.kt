/*
 * Checks that tapping a sensor tile opens its history graph and that the graph's range line
 * matches the server's own samples. The time-span switch must change the shown date range. Moving
 * to the next sensor must keep the chosen span.
 */
package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A sensor tile on a device card opens the sensor's history graph, with the time-span switch and the next sensor. */
@RunWith(RobolectricTestRunner::class)
class SensorGraphJobTest {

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

    /** The graph's date range, e.g. "Dec 14 – 15, 2026". */
    private fun dates(activity: android.app.Activity): String =
        AppHost.texts(activity).let { texts -> texts.firstOrNull { '–' in it } ?: error("no date range: $texts") }

    @Test
    fun sensorTileOpensTheGraphOfTheServersSamples() {
        val activity = AppHost.launch(signedIn = true).get()
        val app = AppHost.application
        assertTrue(AppHost.idleUntil { "Temperature" in AppHost.texts(activity) })
        AppHost.click(activity, "Temperature")

        // The range of the last day's temperatures the server holds for the basement device.
        val basement = server.state.devices.single { it.serialNumber == "3250000404" }
        // The server's clock counts seconds, so subtracting 86_400 gives one day back.
        val now = server.state.now()
        val temps = server.state.samples(basement, now - 86_400, now).mapNotNull { it.values["TEMP"] }
        // Locale.US fixes the decimal point; for temperatures of 18.04 and 21.96 this gives "Range
        // 18.0 °C - 22.0 °C". min() throws if the day holds no samples.
        val range = "Range %.1f °C - %.1f °C".format(Locale.US, temps.min(), temps.max())
        assertTrue("$range: ${AppHost.texts(activity)}", AppHost.idleUntil { range in AppHost.texts(activity) })
        val dayDates = dates(activity)

        AppHost.click(activity, app.getString(R.string.deviceSensorSegmentWeek))
        // Waits for a date range different from the day's, since dates() would otherwise still
        // find the old one.
        assertTrue("${AppHost.texts(activity)}", AppHost.idleUntil { AppHost.texts(activity).any { '–' in it && it != dayDates } })
        val weekDates = dates(activity)
        assertNotEquals(dayDates, weekDates)

        AppHost.click(activity, app.getString(R.string.device_sensor_next))
        assertTrue(AppHost.idleUntil { "Humidity" in AppHost.texts(activity) })
        // A range line with a percent sign belongs to the humidity graph.
        assertTrue(AppHost.idleUntil { AppHost.texts(activity).any { it.startsWith("Range") && "%" in it } })
        // The week span chosen earlier carries over to the next sensor.
        assertEquals(weekDates, dates(activity))
    }
}
