package com.cymetor.app.jobs

import android.app.Activity
import androidx.activity.ComponentActivity
import com.cymetor.app.AppHost
import com.cymetor.app.R
import com.cymetor.shared.network.oauth.OAuth2Config
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.stubserver.CloudStandIn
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

/** Start-up gate, welcome, sign-in page, country, profile and deletion, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {

    private val server = CloudStandIn()

    @Before
    fun start() {
        AccountJobSteps.framesByClock()
        server.start()
    }

    @After
    fun stop() {
        // The app's objects live in Koin's global context, as session() shows, so stopping it here
        // lets the next launch build a fresh graph.
        stopKoin()
        server.stop()
    }

    /**
     * Resolved through the app host's application, so assertions compare against the same text the
     * UI renders.
     */
    private fun s(id: Int): String = AppHost.application.getString(id)

    /**
     * The activity is not used; only the text goes to AccountJobSteps.shows.
     */
    private fun shows(@Suppress("UNUSED_PARAMETER") activity: Activity, text: String) =
        AccountJobSteps.shows(text)

    /**
     * Resolves the use case from the graph the app itself uses, so the result reflects what the
     * app stored: Invalid when signed out, Valid after a sign-in.
     */
    private fun session(): AuthSession = GlobalContext.get().get<GetAuthSessionUseCase>().run()

    /**
     * Null when no web view is found; otherwise it is the last URL Robolectric's shadow saw handed
     * to the web view for loading.
     */
    private fun loadedUrl(activity: Activity): String? = AccountJobSteps.webView(activity)?.let { shadowOf(it).lastLoadedUrl }

    /** Welcome → Log in → the sign-in page redirects back to the app. */
    private fun logInThroughThePage(activity: Activity): String {
        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        AppHost.click(activity, s(R.string.loginButtonTitle))
        // Callers can check the returned URL against the authorization base.
        return AccountJobSteps.followSignInPage(activity)
    }

    @Test
    fun signedInStartOpensTheTabsAndARevokedSessionReturnsToWelcome() {
        // Access tokens good for 2 s past the app's 20 s margin, so the app soon refreshes its session.
        server.state.accessTokenSeconds = 22
        // signedIn = true starts with a stored session, so the home tabs with "Basement" appear
        // without a sign-in.
        val activity = AppHost.launch(signedIn = true).get()
        assertTrue(shows(activity, "Basement"))

        // The session ends on the cloud's side (e.g. signed out elsewhere); the next refresh is refused.
        server.state.sessions.values.forEach { it.revoked = true }
        // A real wait is needed because the token lifetime is counted on the clock: 22 s minus the
        // 20 s margin leaves 2 s, and 2500 ms passes that, so the next use of the session needs a
        // refresh that the server refuses.
        Thread.sleep(2500)
        AppHost.click(activity, s(R.string.settingsTitle))

        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        assertEquals(AuthSession.Invalid, session())
        // A refused refresh must end on welcome without the host recording any crash.
        assertEquals(emptyList<Throwable>(), AppHost.crashes.toList())
    }

    @Test
    fun welcomeLeadsToRegistrationAndToLogIn() {
        // Launching without signedIn starts with no session, so welcome is the first screen.
        val activity = AppHost.launch().get()
        assertTrue(shows(activity, s(R.string.welcomeTitle)))

        AppHost.click(activity, s(R.string.getStartedButtonTitle))
        assertTrue(shows(activity, s(R.string.accountRegistrationTitle)))
        // Get started loads the registration address; the poll ends once the web view's URL starts
        // with its base.
        assertTrue(AppHost.idleUntil { loadedUrl(activity)?.startsWith(OAuth2Config.RegistrationUri.BASE) == true })

        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        AppHost.click(activity, s(R.string.loginButtonTitle))
        assertTrue(AppHost.idleUntil { loadedUrl(activity)?.startsWith(OAuth2Config.AuthorizationUri.BASE) == true })
        assertTrue(s(R.string.loginButtonTitle) in AccountJobSteps.texts())
    }

    @Test
    fun logInThroughTheSignInPageOpensTheHomeTabs() {
        val activity = AppHost.launch().get()
        // Before the sign-in, the fresh launch holds no session.
        assertEquals(AuthSession.Invalid, session())

        val loaded = logInThroughThePage(activity)

        assertTrue(loaded.startsWith(OAuth2Config.AuthorizationUri.BASE))
        assertTrue(shows(activity, "Basement"))
        assertTrue(session() is AuthSession.Valid)
        // Exactly one session on the server is still live, and it belongs to u-1001, so the
        // sign-in opened no extra sessions.
        assertEquals(setOf("u-1001"), server.state.sessions.values.filter { !it.revoked }.map { it.userId }.toSet())
    }

    @Test
    fun aRedirectCarryingAnotherStateIsRefused() {
        val activity = AppHost.launch().get()
        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        AppHost.click(activity, s(R.string.loginButtonTitle))

        // The lambda rewrites the redirect before the app sees it. For example,
        // "code=x&state=abc&y=1" becomes "code=x&state=forged&y=1". The app must then show the
        // error, keep no session and leave the server with no sessions at all.
        AccountJobSteps.followSignInPage(activity) { it.replace(Regex("state=[^&]*"), "state=forged") }

        assertTrue(shows(activity, s(R.string.loginError)))
        assertEquals(AuthSession.Invalid, session())
        assertTrue(server.state.sessions.isEmpty())
    }

    @Test
    fun accountWithoutCountryGetsTheOneChosen() {
        // The country is cleared on the server's account, so the country step comes up after
        // sign-in.
        server.state.accounts.single { it.id == "acc-1" }.country = null
        val activity = AppHost.launch().get()
        logInThroughThePage(activity)

        assertTrue(shows(activity, s(R.string.setCountryTitle)))
        AccountJobSteps.clickIcon(s(R.string.setCountryTitle))
        // A partial name is typed to narrow the list before "Sweden" is picked.
        AccountJobSteps.type("Swed")
        assertTrue(shows(activity, "Sweden"))
        AppHost.click(activity, "Sweden")
        assertTrue(shows(activity, s(R.string.nextButtonTitle)))
        AppHost.click(activity, s(R.string.nextButtonTitle))
        assertTrue(shows(activity, s(R.string.setCountryAlertTitle)))
        AppHost.click(activity, s(R.string.setCountryAlertButtonTitle))

        assertTrue(shows(activity, "Basement"))
        // The server stores the choice as the two-letter code.
        assertEquals("SE", server.state.accounts.single { it.id == "acc-1" }.country)
    }

    @Test
    fun newUserFromGetStartedGetsAnAccountInTheCountryChosenAndAFirstHome() {
        val activity = AppHost.launch().get()
        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        AppHost.click(activity, s(R.string.getStartedButtonTitle))
        // Get started leads to the same sign-in page, and here the page signs up a new user.
        AccountJobSteps.followSignInPage(activity)

        assertTrue(shows(activity, s(R.string.setCountryTitle)))
        AccountJobSteps.clickIcon(s(R.string.setCountryTitle))
        AccountJobSteps.type("Norw")
        assertTrue(shows(activity, "Norway"))
        AppHost.click(activity, "Norway")
        assertTrue(shows(activity, s(R.string.nextButtonTitle)))
        AppHost.click(activity, s(R.string.nextButtonTitle))
        assertTrue(shows(activity, s(R.string.setCountryAlertTitle)))
        AppHost.click(activity, s(R.string.setCountryAlertButtonTitle))

        // single() fails unless exactly one user other than the seeded u-1001 exists.
        val user = server.state.users.single { it.id != "u-1001" }
        // The first home is created after the country is confirmed, so this polls until a location
        // belongs to one of the new user's accounts.
        assertTrue(AppHost.idleUntil { server.state.locations.any { l -> server.state.accounts.any { it.id == l.accountId && it.userId == user.id } } })
        val account = server.state.accounts.single { it.userId == user.id }
        assertEquals("NO", account.country)
        // The new account holds exactly one location, and it carries the default home name.
        assertEquals(listOf(s(R.string.defaultHomeName)), server.state.locations.filter { it.accountId == account.id }.map { it.name })
    }

    @Test
    fun profileShowsTheUserAndDeletesTheAccount() {
        val activity = AppHost.launch(signedIn = true).get()
        assertTrue(shows(activity, "Basement"))
        AppHost.click(activity, s(R.string.settingsTitle))
        assertTrue(shows(activity, s(R.string.profileTitle)))
        AppHost.click(activity, s(R.string.profileTitle))

        assertTrue(shows(activity, "alex@example.org"))
        assertTrue("Alex Example" in AccountJobSteps.texts())
        AppHost.click(activity, s(R.string.profileDeleteButtonTitle))
        assertTrue(shows(activity, s(R.string.profileDeleteUserTitle)))
        // The delete title is on both the profile button and the confirmation, so the last match
        // is tapped.
        AccountJobSteps.clickLast(s(R.string.profileDeleteButtonTitle))

        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        // Deletion removes the user and their accounts on the server and clears the app's session.
        assertTrue(server.state.users.none { it.id == "u-1001" })
        assertTrue(server.state.accounts.none { it.userId == "u-1001" })
        assertEquals(AuthSession.Invalid, session())
    }

    @Test
    fun logOutFromSettingsReturnsToWelcomeWithTheSessionCleared() {
        val activity = AppHost.launch(signedIn = true).get()
        assertTrue(shows(activity, "Basement"))
        AppHost.click(activity, s(R.string.settingsTitle))
        assertTrue(shows(activity, s(R.string.profileTitle)))
        // The logout row sits below the visible area; scrollTo reports whether it was reached.
        assertTrue(AccountJobSteps.scrollTo(s(R.string.logoutTitle)))
        AppHost.click(activity, s(R.string.logoutTitle))
        assertTrue(shows(activity, s(R.string.logoutAlertTitle)))
        AccountJobSteps.clickLast(s(R.string.logoutAlertLogoutButtonTitle))

        assertTrue(shows(activity, s(R.string.welcomeTitle)))
        assertEquals(AuthSession.Invalid, session())
        // Logging out must revoke every session on the server, not only clear the app's local
        // session.
        assertTrue(server.state.sessions.values.all { it.revoked })
    }
}
