package com.cymetor.app.jobs

import android.content.Intent
import com.cymetor.app.AppHost
import com.cymetor.app.jobs.SettingsJobUi.click
import com.cymetor.app.jobs.SettingsJobUi.openSettings
import com.cymetor.app.jobs.SettingsJobUi.until
import com.cymetor.stubserver.CloudStandIn
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.IntercomRootActivityLauncher
import io.intercom.android.sdk.m5.IntercomScreenScenario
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

/**
 * Settings → Help center / Contact support hand their space to the Intercom SDK (its server can't be had): the
 * SDK, signed in with the app's user, starts its own screen with the scenario it decodes from its intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class HelpJobTest {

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

    /** The Intercom screen the SDK starts next, as the scenario the SDK reads back from its intent. */
    private fun nextIntercomScenario(): IntercomScreenScenario? {
        var intent: Intent? = null
        until(java.time.Duration.ofSeconds(5)) {
            intent = shadowOf(AppHost.application).nextStartedActivity
            intent?.component?.className == IntercomRootActivity::class.java.name
        }
        return intent?.takeIf { it.component?.className == IntercomRootActivity::class.java.name }
            ?.let { IntercomRootActivityLauncher.getIntercomScreenScenario(it) }
    }

    @Test
    fun helpCenterAndContactSupportOpenTheirIntercomSpaces() {
        val activity = openSettings()

        click(activity, "Help center")
        val helpCenter = nextIntercomScenario()
        assertTrue("$helpCenter", helpCenter is IntercomScreenScenario.HelpCenterCollections)

        click(activity, "Contact support")
        assertEquals(IntercomScreenScenario.HomeScreen::class.java, nextIntercomScenario()?.javaClass)
    }
}
