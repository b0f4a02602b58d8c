package com.cymetor.app.jobs

import android.app.Activity
import android.view.View.MeasureSpec
import com.cymetor.app.AppHost
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.usecase.StoreFocusesUseCase
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** A focus pill on a device card opens the focus's sheet with that device's values of the focus's sensors. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class FocusDetailsJobTest {

    private val server = CloudStandIn()
    private var controller: ActivityController<Activity>? = null

    @Before
    fun start() {
        server.start()
    }

    @After
    fun stop() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        SettingsJobUi.pump(100)
        stopKoin()
        server.stop()
    }

    /**
     * The host's part: on a device a sheet's window is laid out again as it slides in (its size and insets change);
     * under Robolectric it never is, so content that replaces the sheet's first frame (here the loaded values) is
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
    fun focusPillOpensTheFocusDetailsWithTheDevicesValues() {
        val activity = AppHost.launch(signedIn = true).also { controller = it }.get()
        check(until { "Living room" in texts(activity) }) { "no devices tab: ${texts(activity)}" }
        // What the focus selection stores once the user has chosen Headaches for the living-room monitor.
        runBlocking { GlobalContext.get().get<StoreFocusesUseCase>().run(DeviceId.fromSerialNumber("2960000101"), setOf(Focus.HEADACHES)) }
        check(until { relayout(); has(activity, "Headaches") }) { "no focus pill: ${texts(activity)}" }

        click(activity, "Headaches")
        check(until { relayout(); has(activity, "Related sensors") }) { "no focus details: ${texts(activity)}" }
        // The sheet's rows: the living room's latest CO2 and VOC from the server, each with its unit.
        val latest = server.state.devices.single { it.serialNumber == "2960000101" }.samples.last().values
        val rows = listOf("${latest.getValue("CO2").toInt()} ppm", "${latest.getValue("VOC").toInt()} ppb")
        assertTrue(texts(activity).toString(), until { texts(activity).containsAll(rows) })
    }
}
