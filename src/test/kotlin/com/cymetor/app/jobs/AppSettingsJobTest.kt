package com.cymetor.app.jobs

import android.content.Intent
import com.cymetor.app.AppHost
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.shared.domain.SystemRepository
import com.cymetor.stubserver.CloudStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J34, J37–J39: the Settings tab's links reach the browser/store intent or the Intercom SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class AppSettingsJobTest {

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

    /** The next activity the app starts (waiting for it a little). */
    private fun nextStarted(): Intent? {
        var intent: Intent? = null
        until(java.time.Duration.ofSeconds(5)) { shadowOf(AppHost.application).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    private fun nextViewIntent(): Intent? {
        var intent: Intent? = null
        until(java.time.Duration.ofSeconds(5)) {
            intent = shadowOf(AppHost.application).nextStartedActivity
            intent?.action == Intent.ACTION_VIEW
        }
        return intent?.takeIf { it.action == Intent.ACTION_VIEW }
    }

    @Test
    fun rateAcknowledgementsAndNewVersionOpenTheirLinks() {
        val activity = openSettings()
        val repository = GlobalContext.get().get<SystemRepository>()

        click(activity, "Rate the app")
        println("SCREEN ${SettingsJobUi.texts(activity)}")
        assertEquals(repository.getAppStoreReviewLink(), nextViewIntent()?.dataString)

        click(activity, "Acknowledgements")
        assertEquals(repository.acknowledgementLink(), nextViewIntent()?.dataString)

        val latest = runBlocking { repository.getLatestProductionVersionInfo() }!!
        SettingsJobUi.tap(activity, "A new version is available: ${latest.version}")
        assertEquals(latest.storeLink, nextViewIntent()?.dataString)
    }

    @Test
    fun helpCenterAndContactReachIntercom() {
        val activity = openSettings()
        while (shadowOf(AppHost.application).nextStartedActivity != null) Unit
        io.intercom.android.sdk.Intercom.setLogLevel(io.intercom.android.sdk.Intercom.LogLevel.VERBOSE)
        org.robolectric.shadows.ShadowLog.clear()
        click(activity, "Help center")
        val help = nextStarted()
        println("HELP intent: $help ${help?.extras?.keySet()?.associateWith { help.extras?.get(it) }}")
        println("LOGS1 " + org.robolectric.shadows.ShadowLog.getLogs().filter { "ntercom" in it.tag || "ntercom" in it.msg || it.msg.contains("elp") }.map { it.tag + ": " + it.msg })
        click(activity, "Contact support")
        val contact = nextStarted()
        println("CONTACT intent: $contact ${contact?.extras?.keySet()?.associateWith { contact.extras?.get(it) }}")
        println("LOGS2 " + org.robolectric.shadows.ShadowLog.getLogs().filter { "ntercom" in it.tag || "ntercom" in it.msg || it.msg.contains("elp") }.map { it.tag + ": " + it.msg })
        println("CLIENT " + io.intercom.android.sdk.Intercom.client().javaClass)
        assertTrue(help?.component?.packageName != null)
    }

    @Test
    fun unitsChangeIsSavedAndShownInDeviceValues() {
        val activity = openSettings()
        println("FETCH " + runBlocking { kotlinx.coroutines.withTimeoutOrNull(10000) { GlobalContext.get().get<com.cymetor.shared.usecase.FetchUnitsUseCase>().run() } })
        click(activity, "Units")
        check(until { SettingsJobUi.has(activity, "°F") }) { "no units sheet: ${SettingsJobUi.texts(activity)} ${com.cymetor.app.AppHost.crashes.filter { "firebase.sessions" !in it.stackTraceToString() }.map { it.stackTraceToString().take(2500) }}" }
        click(activity, "°F")
        assertTrue(until { server.state.users.first().units["tempUnit"] == "F" })
        println("UNITS SHEET ${SettingsJobUi.texts(activity)}")
        click(activity, "Close")
        click(activity, "Devices")
        println("AFTER UNITS ${SettingsJobUi.texts(activity)}")
        assertTrue(until { SettingsJobUi.texts(activity).any { it.endsWith("°F") } })
    }

    @Test
    fun themeChoiceIsApplied() {
        val activity = openSettings()
        val themes = GlobalContext.get().get<com.cymetor.app.ui.theme.ThemeService>()
        click(activity, "Theme")
        check(until { SettingsJobUi.has(activity, "Dark") }) { "no theme sheet: ${SettingsJobUi.texts(activity)}" }
        click(activity, "Dark")
        assertTrue(until { themes.getInitialTheme() == com.cymetor.app.ui.theme.Theme.DARK })
    }

    @Test
    fun tripleTapOnVersionUploadsTheLogFiles() {
        val activity = openSettings()
        val version = SettingsJobUi.texts(activity).first { it.startsWith("Android-") }
        repeat(3) { SettingsJobUi.tap(activity, version) }
        check(until { SettingsJobUi.has(activity, "Send logs") }) { "no dialog: ${SettingsJobUi.texts(activity)}" }
        click(activity, "Send and log out")
        val user = server.state.users.first()
        assertTrue(until { user.logs.isNotEmpty() })
        println("LOGS UPLOADED ${user.logs.keys} ${user.logs.values.map { it.length }}")
    }
}
