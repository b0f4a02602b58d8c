package com.cymetor.app.jobs

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings → Invite friends shows the server's programme; inviting gets a code from the server and shares the text
 * carrying it. The Devices tab's balloon opens the programme, and once dismissed stays hidden on the next start.
 */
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
    fun inviteFriendsFromSettingsSharesTheProgrammeText() {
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
        val code = server.state.users.single().referralCode!!
        assertEquals("${server.state.seed.referralProgram["shareText"]!!.jsonPrimitive.content}: $code", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun devicesBalloonOpensTheProgrammeAndOnceDismissedStaysHidden() {
        JobUi.launch()
        JobUi.waitFor("Invite a friend")
        JobUi.click("Invite a friend")
        JobUi.waitFor("Give 20%, get 20%")
        (JobUi.activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        JobUi.waitFor("Invite a friend")
        // The balloon's close button (no label of its own) is the clickable inside the balloon.
        val balloon = JobUi.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Invite a friend" } }.parent!!
        balloon.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        JobUi.waitGone("Invite a friend")
        assertTrue(JobUi.until { server.state.users.single().referralDismissed })

        stopKoin()
        JobUi.launch()
        JobUi.waitFor("Basement")
        assertTrue("balloon shown again: ${JobUi.texts()}", !JobUi.until(3) { "Invite a friend" in JobUi.texts() })
    }
}
