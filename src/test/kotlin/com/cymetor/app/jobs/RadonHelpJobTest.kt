package com.cymetor.app.jobs

import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.Device
import com.cymetor.stubserver.Sample
import com.cymetor.stubserver.Segment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A radon monitor set up two hours ago shows the countdown to its first radon value, whose "Learn more" explains it. */
@RunWith(RobolectricTestRunner::class)
class RadonHelpJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        val now = server.state.now()
        server.state.devices += Device(
            "3250000505", "RAVEN_RADON", "58:93:D8:00:05:05", accountId = "acc-1", connectivity = "SMARTLINK", battery = 100,
            samples = mutableListOf(Sample(t = now - 600, values = mapOf("TEMP" to 19.0, "HUMIDITY" to 40.0))),
        )
        server.state.segments += Segment("seg-505", "3250000505", "acc-1", "Guest room", "loc-home", started = now - 7200)
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun learnMoreExplainsTheTimeToTheFirstRadonValue() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        JobUi.scrollTo("Guest room")
        // The cards open expanded; the new monitor's values (and so its countdown) come in after its name, and the
        // cards above it (and the referral balloon) may grow meanwhile, so the list is scrolled on to it.
        JobUi.scrollTo(app.getString(R.string.firstReadingsInHours, 22))
        JobUi.click(app.getString(R.string.learnMore))
        JobUi.waitFor(app.getString(R.string.timeToFirstRadonValueTitle))
        JobUi.waitFor(app.getString(R.string.timeToFirstRadonValueParagraph1))
    }
}
