package com.cymetor.app.jobs

import android.content.Intent
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17: Settings → Invite friends shows the server's programme; inviting gets a code from the server and shares the text. */
@RunWith(RobolectricTestRunner::class)
class ReferralJobTest {

    private val server = CloudStandIn()
    private val app get() = AppHost.application

    @Before
    fun start() {
        JobUi.framesOnClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun j17InviteFriendsFromSettingsSharesTheProgrammeText() {
        JobUi.launch()
        JobUi.waitFor("Basement")
        JobUi.click(app.getString(R.string.settingsTitle))
        val invite = app.getString(R.string.referralSettingsTitle)
        // The item is there once the server's referral toggle and programme have come in.
        JobUi.waitFor(invite)
        JobUi.click(invite)
        JobUi.waitFor("Give 20%, get 20%")
        println("referral: ${JobUi.texts()}")
        JobUi.click(app.getString(R.string.referralProgramInviteButtonTitle), -1)
        val chooser = (0 until 50).firstNotNullOfOrNull {
            JobUi.until(1) { false }
            shadowOf(app).nextStartedActivity
        }
        assertNotNull("no share sheet started: ${JobUi.texts()}", chooser)
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(server.state.seed.referralProgram["shareText"]!!.jsonPrimitive.content, send.getStringExtra(Intent.EXTRA_TEXT))
        assertNotNull(server.state.users.single().referralCode)
    }
}
