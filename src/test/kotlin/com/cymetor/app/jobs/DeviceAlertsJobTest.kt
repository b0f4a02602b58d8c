package com.cymetor.app.jobs

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cymetor.app.AppHost
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.has
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.texts
import com.cymetor.stubserver.CloudStandIn
import java.util.Calendar
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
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
import org.robolectric.shadows.ShadowAlarmManager

/** A device's notifications and thresholds, its focuses, and its sleep schedule with the sleep report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class DeviceAlertsJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        // The user has allowed notifications (the system's answer to the app's request).
        shadowOf(AppHost.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() {
        SettingsJobUi.finish()
        stopKoin()
        server.stop()
    }

    /** Settings → Manage your devices → [name] → [entry]. */
    private fun openDeviceEntry(name: String, entry: String): Activity {
        val activity = openSettings()
        click(activity, "Manage your devices")
        check(until(activity) { has(activity, name) }) { "no device list: ${texts(activity)}" }
        click(activity, name)
        check(until(activity) { has(activity, entry) }) { "no \"$entry\" in the device details: ${texts(activity)}" }
        click(activity, entry)
        return activity
    }

    @Test
    fun notificationSwitchIsSavedAndThresholdsAreShown() {
        val device = server.state.devices.first { it.serialNumber == "2960000101" }
        val activity = openDeviceEntry("Living room", "Notifications")
        check(until(activity) { has(activity, "View thresholds") && has(activity, "VOC") }) { "no notification settings: ${texts(activity)}" }

        // VOC alerts are off on the server; the user turns them on.
        toggleInRow(activity, "VOC")
        assertTrue(until(activity) { device.notifications["VOC"] == true })

        click(activity, "View thresholds")
        // The radon levels the server rates good.
        assertTrue("${texts(activity)}", until(activity) { has(activity, "Below 100 Bq/m³") && !has(activity, "View thresholds") })
    }

    @Test
    fun chosenFocusIsSavedAndShownOnTheDevice() {
        val activity = openDeviceEntry("Basement", "Focus")
        check(until(activity) { has(activity, "Productivity") }) { "no focus selection: ${texts(activity)}" }
        click(activity, "Asthma")
        click(activity, "Radon")
        check(until(activity) { has(activity, "Set focus") }) { "no save button: ${texts(activity)}" }
        click(activity, "Set focus")
        // The sheet closes and the device's Focus entry lists the chosen focuses.
        assertTrue("${texts(activity)}", until(activity) { !has(activity, "Set focus") && has(activity, "Asthma, Radon") })
    }

    @Test
    fun unselectedFocusIsNoLongerKept() {
        val activity = openDeviceEntry("Basement", "Focus")
        check(until(activity) { has(activity, "Productivity") }) { "no focus selection: ${texts(activity)}" }
        click(activity, "Radon")
        click(activity, "Set focus")
        check(until(activity) { !has(activity, "Set focus") && has(activity, "Radon") && has(activity, "Focus") })

        // The user swaps Radon for Asthma.
        click(activity, "Focus")
        check(until(activity) { has(activity, "Productivity") }) { "no focus selection: ${texts(activity)}" }
        click(activity, "Radon")
        click(activity, "Asthma")
        click(activity, "Set focus")
        assertTrue("${texts(activity)}", until(activity) { !has(activity, "Set focus") && has(activity, "Asthma") && !has(activity, "Asthma, Radon") })
    }

    @Test
    fun sleepScheduleIsSavedAndTheSleepReportIsScheduled() {
        val device = server.state.devices.first { it.serialNumber == "2960000101" }
        val activity = openDeviceEntry("Living room", "Focus")
        check(until(activity) { has(activity, "Sleep") }) { "no focus selection: ${texts(activity)}" }
        click(activity, "Sleep")
        check(until(activity) { has(activity, "Change schedule") }) { "no sleep hours: ${texts(activity)}" }
        click(activity, "Change schedule")
        check(until(activity) { has(activity, "End") && has(activity, "09:00") }) { "no schedule dialog: ${texts(activity)}" }
        // Alarms are not allowed yet: the dialog says where to allow them.
        val missing = "Alarm permission is needed for sleep reports. Go to settings to allow it."
        assertTrue("${texts(activity)}", until(activity) { has(activity, missing) })
        // The user allows alarms and reminders in the system's settings and comes back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        SettingsJobUi.controller!!.pause().stop().restart().resume()
        check(until(activity) { !has(activity, missing) }) { "still no alarm permission: ${texts(activity)}" }

        // Wake up at 08:00 instead of the default 09:00, with the sleep report on.
        click(activity, "09:00")
        check(until(activity) { has(activity, "08:00") }) { "no hour menu: ${texts(activity)}" }
        click(activity, "08:00")
        toggleInRow(activity, "Sleep report")
        click(activity, "OK")

        assertTrue(until(activity) { device.sleepSchedule?.first()?.jsonObject?.get("endHour")?.jsonPrimitive?.int == 8 })
        val alarms = shadowOf(AppHost.application.getSystemService(AlarmManager::class.java))
        assertTrue(until(activity) { alarms.scheduledAlarms.isNotEmpty() })
        val at = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.single().triggerAtTime }
        assertEquals(8 to 15, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
    }

    /**
     * Pumps until [done], laying out every window as a frame would: the sheets' windows are not laid out again by the
     * host after their content changes, so their lazy lists would stay empty.
     */
    private fun until(activity: Activity, done: () -> Boolean) = SettingsJobUi.until {
        nodes(activity).map { it.first }.distinct().forEach { it.measureAndLayoutForTest() }
        done()
    }

    /** Clicks the switch on the row that shows [label] (the toggleable node nearest to it vertically). */
    private fun toggleInRow(activity: Activity, label: String) {
        val (root, row) = nodes(activity).last { (_, n) -> label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        val y = row.boundsInRoot.center.y
        val switch = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).filter { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config }
            .minByOrNull { kotlin.math.abs(it.boundsInRoot.center.y - y) } ?: error("no switch by \"$label\": ${texts(activity)}")
        switch.config[SemanticsActions.OnClick].action!!.invoke()
        SettingsJobUi.pump(100)
    }

    private fun nodes(activity: Activity): List<Pair<RootForTest, SemanticsNode>> {
        val roots = mutableListOf<RootForTest>()
        fun visit(view: View) {
            if (view is RootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        (listOf(activity.window.decorView) + JobUi.windowViews().filter { it.isAttachedToWindow }).distinct().forEach { visit(it) }
        return roots.distinct().flatMap { r -> r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).map { r to it } }
    }
}
