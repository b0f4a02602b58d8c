/*
 * Runs the app's consent flows under Robolectric against a CloudStandIn seeded with the
 * enable_advanced_tracking toggle, and reads each answer back from user u-1001's consents in the
 * server state. The onboarding tests clear that user's consents, launch signed out, sign in
 * through the web page with AccountJobSteps, then answer the tracking prompt and the consents
 * page. The Settings test flips one switch for a signed-in user. The last test removes one answer
 * on the server and starts MainActivity again, so the phone sends that answer back. Server checks
 * poll with AppHost.idleUntil rather than reading once.
 */
package com.cymetor.app.jobs

import android.app.Activity
import com.cymetor.app.AppHost
import com.cymetor.app.MainActivity
import com.cymetor.app.R
import com.cymetor.stubserver.CloudStandIn
import com.cymetor.stubserver.CloudState
import com.cymetor.stubserver.Seed
import com.cymetor.stubserver.bool
import com.cymetor.stubserver.obj
import com.cymetor.stubserver.str
import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Tracking-consent prompt; privacy consents, during onboarding and from Settings. */
@RunWith(RobolectricTestRunner::class)
class ConsentJobTest {

    /** The seed, with the advanced-tracking feature (which the consent prompt belongs to) switched on. */
    private val server = CloudStandIn(CloudState(seedWithAdvancedTracking()))

    @Before
    fun start() {
        AccountJobSteps.framesByClock()
        server.start()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun s(id: Int): String = AppHost.application.getString(id)

    private fun shows(text: String) = AccountJobSteps.shows(text)

    /**
     * Returns null when the user has no consents list or no entry of that type, so the == true and
     * == false checks also fail while an answer is still missing.
     */
    private fun consent(type: String): Boolean? =
        server.state.users.single { it.id == "u-1001" }.consents?.firstOrNull { it.str("type") == type }?.bool("checked")

    /** The seeded user, who has not answered any consent yet, signs in through the sign-in page. */
    private fun newUserSignsIn(): Activity {
        // This runs before launch, so the app's first read of the account already finds no
        // answers.
        server.state.users.single { it.id == "u-1001" }.consents = null
        val activity = AppHost.launch().get()
        assertTrue(shows(s(R.string.welcomeTitle)))
        AppHost.click(activity, s(R.string.loginButtonTitle))
        AccountJobSteps.followSignInPage(activity)
        return activity
    }

    @Test
    fun trackingConsentPromptStoresTheAnswerAndGoesOnToConsents() {
        val activity = newUserSignsIn()

        assertTrue(shows(s(R.string.consentsTrackingPageTitle)))
        AppHost.click(activity, s(R.string.consentsTrackingPageAgreeButtonTitle))

        assertTrue(shows(s(R.string.consentsPageTitle)))
        assertTrue(AppHost.idleUntil { consent("IDENTIFIED_USER_TRACKING") == true })
    }

    @Test
    fun onboardingConsentsAreSavedAndTheAppGoesOnToDevices() {
        val activity = newUserSignsIn()
        assertTrue(shows(s(R.string.consentsTrackingPageTitle)))
        // Rejecting the prompt is read back later as IDENTIFIED_USER_TRACKING false.
        AppHost.click(activity, s(R.string.consentsTrackingPageRejectButtonTitle))

        assertTrue(shows(s(R.string.consentAirReportTitle)))
        AccountJobSteps.toggle(s(R.string.consentAirReportTitle))
        // The first group keeps the first title variant after the switch recomposes the screen.
        assertTrue(AppHost.idleUntil { AccountJobSteps.texts().any { it.startsWith(s(R.string.consentsPageAdvanceTrackingSubtitle)) } })
        AppHost.click(activity, s(R.string.consentsPageSaveButton))

        assertTrue(shows("Basement"))
        // A single toggle produced true, so the air-report switch started off for a user with no
        // answers.
        assertEquals(true, consent("WEEKLY_AIR_REPORT"))
        assertEquals(false, consent("IDENTIFIED_USER_TRACKING"))
    }

    @Test
    fun consentsChangedFromSettingsReachTheCloud() {
        val activity = AppHost.launch(signedIn = true).get()
        assertTrue(shows("Basement"))
        AppHost.click(activity, s(R.string.settingsTitle))
        assertTrue(shows(s(R.string.consentsTitle)))
        AppHost.click(activity, s(R.string.consentsTitle))

        assertTrue(shows(s(R.string.consentAirReportTitle)))
        // The signed-in user starts with the air report on, so one toggle turns it off, which the
        // server check below expects.
        assertTrue(AccountJobSteps.isOn(s(R.string.consentAirReportTitle)))
        AccountJobSteps.toggle(s(R.string.consentAirReportTitle))
        AppHost.click(activity, s(R.string.consentsPageSaveButton))

        assertTrue(AppHost.idleUntil { consent("WEEKLY_AIR_REPORT") == false })
        assertTrue(shows(s(R.string.settingsTitle)))
    }

    @Test
    fun anAnswerTheCloudLacksIsSentFromThePhoneWhenTheAppOpensAgain() {
        // The start stores the account's answers on the phone; the user then leaves the app.
        AppHost.launch(signedIn = true).also { assertTrue(shows("Basement")) }.pause().stop().destroy()
        // Meanwhile the cloud has lost the tracking answer that the phone still holds.
        server.state.users.single { it.id == "u-1001" }.let { user -> user.consents = user.consents!!.filter { it.str("type") != "IDENTIFIED_USER_TRACKING" } }

        // A new MainActivity in the same process stands for reopening the app; the expected false
        // is the answer the phone kept from the first start.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppHost.idleUntil { consent("IDENTIFIED_USER_TRACKING") == false })
    }

    private fun seedWithAdvancedTracking(): Seed {
        // Reads the default seed file as JSON, appends one toggle to its toggles array and decodes
        // the result as a Seed; the file itself is not changed.
        val json = CloudStandIn.JSON.parseToJsonElement(File(Seed.DEFAULT).readText()).jsonObject
        val toggle = obj("name" to "enable_advanced_tracking", "enabled" to true, "impressionData" to false,
            "variant" to obj("name" to "disabled", "enabled" to false))
        val toggles = JsonArray(json.getValue("toggles").jsonArray + toggle)
        // Adding a pair to the map replaces the existing toggles key, because map plus overwrites
        // a key that is already present.
        return CloudStandIn.JSON.decodeFromJsonElement(Seed.serializer(), JsonObject(json + ("toggles" to toggles)))
    }
}
