/*
 * Drives the app under Robolectric to open a sensor-calibration guide from a device's hint bar,
 * then checks which URL the guide's WebView was told to load. Setup adds a WAVE_PLUS with one
 * recent sample and an Attic segment to the server state before starting the server. The test
 * scrolls to Attic, opens the device if the hint is not shown yet, and taps the learn-more text.
 * webViews walks the root of every window through WindowManagerGlobal's private fields, because
 * the guide opens in a sheet outside the activity's own view tree.
 */
package com.cymetor.app.jobs

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.Device
import com.cymetor.stubserver.Sample
import com.cymetor.stubserver.Segment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A monitor set up yesterday has sensors still calibrating (the server says how many days are left); its hint
 * bar opens the calibration guide in the in-app web view sheet (the host's WebView is checked for the page it was
 * asked to load, as Robolectric's WebView loads none).
 */
@RunWith(RobolectricTestRunner::class)
class CalibrationHelpJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        // Times come from the server's own clock, so the sample and segment line up with what the
        // server reports as now.
        val now = server.state.now()
        server.state.devices += Device(
            "2931000606", "WAVE_PLUS", "58:93:D8:00:06:06", accountId = "acc-1", connectivity = "BLE", battery = 100,
            samples = mutableListOf(Sample(t = now - 600, values = mapOf("RADON_SHORT_TERM_AVG" to 40.0, "TEMP" to 21.0,
                "HUMIDITY" to 45.0, "CO2" to 700.0, "VOC" to 90.0, "PRESSURE" to 1012.0))),
        )
        // Starts 86400 + 3600 seconds before now, which puts the setup in the previous day.
        server.state.segments += Segment("seg-606", "2931000606", "acc-1", "Attic", "loc-home", started = now - 86400 - 3600)
        // The server is started only after the device and segment are in place, so the app's first
        // requests already see them.
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun calibrationHintBarOpensTheGuide() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        JobUi.scrollTo("Attic")
        val learnMore = app.getString(R.string.sensorCalibrationEnabledLearnMore)
        // If the hint does not show after scrolling, the device is opened by its name and the wait
        // is repeated.
        if (!JobUi.until(3) { JobUi.texts().any { learnMore in it } }) JobUi.click("Attic")
        JobUi.until(3) { JobUi.texts().any { learnMore in it } }
        println("attic: ${JobUi.texts()}")
        JobUi.click(learnMore, partial = true)
        var url: String? = null
        // Polls until any WebView's shadow reports a last loaded URL; the assignment inside the
        // lambda carries that URL out to the assertion.
        JobUi.until { url = webViews().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }; url != null }
        assertTrue("loaded: $url", url.orEmpty().contains("/calibration_3"))
    }

    private fun webViews(): List<WebView> {
        val found = mutableListOf<WebView>()
        fun visit(view: View) {
            if (view is WebView) found += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        // mRoots and mView are private fields read by reflection. Each root view tops one window,
        // including sheet windows that the activity's decor view does not contain.
        WindowManagerGlobal.getInstance().let { wm ->
            @Suppress("UNCHECKED_CAST")
            (wm.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(wm) as List<Any>)
                .mapNotNull { it.javaClass.getDeclaredField("mView").apply { isAccessible = true }.get(it) as? View }
        }.forEach { visit(it) }
        return found
    }
}
