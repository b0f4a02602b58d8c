package com.cymetor.app.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cymetor.app.AppHost
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.pump
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.stubserver.CloudStandIn
import java.time.Duration
import kotlin.math.abs
import kotlinx.serialization.json.jsonPrimitive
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
import org.robolectric.shadows.ShadowSystemClock

/** An air purifier's sound, light and filters, and a device's display (and its sensor limit), from Settings → Devices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PurifierAndDisplaySettingsJobTest {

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

    private fun openDevice(name: String): Activity {
        val activity = openSettings()
        click(activity, "Manage your devices")
        check(until { has(activity, name) }) { "no device list: ${texts(activity)}" }
        roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
            .last { name in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .let { node -> generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        check(paced { has(activity, "DEVICE INFO") }) { "no device details: ${texts(activity)}" }
        return activity
    }

    /**
     * Waits until [done], the main looper's clock going slower than the wall's: a purifier's details wait for its config
     * socket's first answer with a 10 s timeout on that clock, and a cold socket takes seconds to open.
     */
    private fun paced(done: () -> Boolean) = (1..1500).any { step(); Thread.sleep(20); done() }

    /** Runs the main looper's due tasks, then moves its clock on by 10 ms. */
    private fun step() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(200) {
            val next = looper.nextScheduledTaskTime
            if (next == Duration.ZERO || next.toMillis() > SystemClock.uptimeMillis()) return@repeat
            looper.runOneTask()
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(10))
    }

    /** The roots of the windows now open (earlier tests' windows are detached). */
    private fun roots() = Windows.roots().filter { (it as View).isAttachedToWindow }

    /**
     * Lays out every window's pending nodes as the window's next draw would: the host draws no dialog window, so a
     * sheet's lazy list composed after its first layout never gets its rows.
     */
    private fun layOut() {
        roots().forEach { it.javaClass.getMethod("measureAndLayout", Boolean::class.javaPrimitiveType).invoke(it, true) }
    }

    /** Flips the switch on the row labelled [label] (the switch nearest the label's height). */
    private fun flip(label: String) {
        layOut()
        val nodes = roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        val text = nodes.last { label in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        val switch = nodes.filter { SemanticsProperties.ToggleableState in it.config }
            .minBy { abs(it.boundsInRoot.center.y - text.boundsInRoot.center.y) }
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        pump(100)
    }

    @Test
    fun purifierSoundAndLightGoToThePurifierAndBuyFiltersOpensTheShop() {
        val purifier = { server.state.devices.single { it.serialNumber == "4100000303" }.purifier!! }
        val activity = openDevice("Office purifier")
        check(paced { layOut(); has(activity, "Buy filters") }) { "no purifier settings: ${texts(activity)}" }
        flip("Sound")
        assertTrue(until { purifier()["sound"]?.jsonPrimitive?.content == "false" })
        flip("Light")
        assertTrue(until { purifier()["ledMode"]?.jsonPrimitive?.content == "DIMMED" })
        click(activity, "Buy filters")
        val intent = shadowOf(AppHost.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent?.action)
        assertTrue(intent.dataString!!.startsWith("https://www.shop.example/renew-filters"))
    }

    @Test
    fun displaySensorsAreSavedToTheServer() {
        val device = server.state.devices.single { it.serialNumber == "2960000101" }
        val activity = openDevice("Living room")
        click(activity, "Display")
        check(until { layOut(); has(activity, "Humidity") }) { "no display options: ${texts(activity)}" }
        // The seeded insight (overall air quality) is named so in the sheet and on the details row behind it.
        assertTrue("${texts(activity)}", has(activity, "Air quality") && !has(activity, "Unknown sensor"))
        click(activity, "Humidity")
        click(activity, "Save")
        // The first screen now shows the seeded insight and humidity, in that order.
        assertTrue(until { device.selectedInsights?.toString()?.contains("\"insights\":[\"IAQ_HEALTH\",\"HUMIDITY\"]") == true })
        // The sheet closes on the device's details, which name both.
        assertTrue(until { has(activity, "Air quality, Humidity") })
    }

    @Test
    fun aSensorBeyondTheDisplaysRoomIsRefused() {
        val activity = openDevice("Living room")
        click(activity, "Display")
        check(until { layOut(); has(activity, "Humidity") }) { "no display options: ${texts(activity)}" }
        click(activity, "Humidity")
        click(activity, "CO₂")
        // Two sensors fill the display: the third is not taken, and the sheet says why.
        assertTrue(until { has(activity, "Deselect a sensor before choosing another.") })
        click(activity, "Save")
        val device = server.state.devices.single { it.serialNumber == "2960000101" }
        assertTrue(until { device.selectedInsights?.toString()?.contains("\"insights\":[\"IAQ_HEALTH\",\"HUMIDITY\"]") == true })
    }
}
