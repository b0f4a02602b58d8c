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

/** From the Settings tab: theme, the store/browser links, the hidden log upload. */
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
        SettingsJobUi.finish()
        stopKoin()
        server.stop()
    }

    /** The next activity the app starts (waiting for it a little). */
    private fun nextStarted(): Intent? {
        var intent: Intent? = null
        // Robolectric removes each intent it hands out from nextStartedActivity, so the one found
        // is kept; after 5 s with none started, null is returned.
        until(java.time.Duration.ofSeconds(5)) { shadowOf(AppHost.application).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    private fun nextViewIntent(): Intent? {
        var intent: Intent? = null
        // Each poll takes the next started intent, so intents of other actions are dropped until a
        // view intent comes or 5 s pass.
        until(java.time.Duration.ofSeconds(5)) {
            intent = shadowOf(AppHost.application).nextStartedActivity
            intent?.action == Intent.ACTION_VIEW
        }
        // When the wait times out, the last intent read may be null or of another action, so only
        // a view intent is returned.
        return intent?.takeIf { it.action == Intent.ACTION_VIEW }
    }

    @Test
    fun rateAcknowledgementsAndNewVersionOpenTheirLinks() {
        val activity = openSettings()
        val repository = GlobalContext.get().get<SystemRepository>()

        click(activity, "Rate the app")
        // The expected link comes from the repository, so no address is written into the test.
        assertEquals(repository.getAppStoreReviewLink(), nextViewIntent()?.dataString)

        click(activity, "Acknowledgements")
        assertEquals(repository.acknowledgementLink(), nextViewIntent()?.dataString)

        // !! fails if the repository has no latest version info; its version builds the row text
        // to tap.
        val latest = runBlocking { repository.getLatestProductionVersionInfo() }!!
        SettingsJobUi.tap(activity, "A new version is available: ${latest.version}")
        assertEquals(latest.storeLink, nextViewIntent()?.dataString)
    }

    @Test
    fun themeChoiceIsApplied() {
        val activity = openSettings()
        val themes = GlobalContext.get().get<com.cymetor.app.ui.theme.ThemeService>()
        click(activity, "Theme")
        // check() fails with the screen texts listed in the message, to show what appeared instead
        // of the sheet.
        check(until { SettingsJobUi.has(activity, "Dark") }) { "no theme sheet: ${SettingsJobUi.texts(activity)}" }
        click(activity, "Dark")
        assertTrue(until { themes.getInitialTheme() == com.cymetor.app.ui.theme.Theme.DARK })
    }

    @Test
    fun tripleTapOnVersionUploadsTheLogFiles() {
        val activity = openSettings()
        // The version row is found by its "Android-" prefix rather than by a full text.
        val version = SettingsJobUi.texts(activity).first { it.startsWith("Android-") }
        repeat(3) { SettingsJobUi.tap(activity, version) }
        check(until { SettingsJobUi.has(activity, "Send logs") }) { "no dialog: ${SettingsJobUi.texts(activity)}" }
        click(activity, "Send and log out")
        val user = server.state.users.first()
        assertTrue(until { user.logs.isNotEmpty() })
        // What arrived is the file facility's log file of that name.
        val facility = com.cymetor.lib.logging.LoggerFacility.get(com.cymetor.shared.LoggerName.FILE.toString())
            as com.cymetor.lib.logging.facility.FileLoggerFacility
        val files = runBlocking { facility.files() }.map { it.substringAfterLast('/') }
        // user.logs maps file names to contents; every name must be one of the facility's files
        // and every content must be non-empty, so a file named "/x/app.log" must arrive as
        // "app.log".
        assertTrue(user.logs.keys.all { it in files } && user.logs.values.all { it.isNotEmpty() })
    }
}
