package com.cymetor.shared.network

import com.cymetor.app.AppHost
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.stubserver.CloudStandIn
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The app's own sign-in and session code against the cloud stand-in (stubs/server) on BuildKonfig's
 * base URIs: the code from the stand-in's login redirect is exchanged for tokens (LoginUserUseCase →
 * AuthSessionRepository → OauthTokenApi), the session is stored, the account and profile calls go through with
 * the token interceptor, and a call made after the access token has expired refreshes it first and succeeds.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSignInTest : KoinComponent {

    private val server = CloudStandIn()

    @Before
    fun start() {
        server.start()
        AppHost.startProcess()
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun signInStoresTheSessionAndTheAccountCallsGoThrough() = runBlocking {
        get<LoginUserUseCase>().run(codeFromLoginRedirect())

        val storage = get<KeyValueStorage>()
        assertNotNull(storage.getString(KeyValueStorage.ACCESS_TOKEN))
        assertNotNull(storage.getString(KeyValueStorage.REFRESH_TOKEN))
        val session = get<GetAuthSessionUseCase>().run()
        assertTrue("session after sign-in: $session", session is AuthSession.Valid)
        assertEquals("u-1001", (session as AuthSession.Valid).accessToken.userId)

        // What GetAccountUseCaseImpl does once signed in: the consumer account, the profile, the account id stored.
        val account = checkNotNull(get<AccountRepository>().getAccount())
        assertEquals("acc-1", account.id.toString())
        val user = get<UserRepository>().fetchProfile()
        assertEquals("alex@example.org", user.email)
        assertEquals("Alex Example", user.name)
        get<UserRepository>().storeAccountId(account.id)
        assertEquals(account.id, get<UserRepository>().fetchAccountId())
    }

    @Test
    fun callWithAnExpiredAccessTokenRefreshesAndSucceeds() = runBlocking {
        // The app counts an access token as expired 20 s before its exp (AUTH_SESSION_TIMEOUT): this one is good
        // for a few seconds after sign-in, the ones the refresh hands out for an hour.
        server.state.accessTokenSeconds = 26
        get<LoginUserUseCase>().run(codeFromLoginRedirect())
        val signedIn = get<GetAuthSessionUseCase>().run()
        assertTrue("session after sign-in: $signedIn", signedIn is AuthSession.Valid)
        val storage = get<KeyValueStorage>()
        val refreshTokenBefore = storage.getString(KeyValueStorage.REFRESH_TOKEN)
        server.state.accessTokenSeconds = 3600

        var session = get<GetAuthSessionUseCase>().run()
        val until = System.currentTimeMillis() + 15_000
        while (session !is AuthSession.Expired && System.currentTimeMillis() < until) {
            delay(250)
            session = get<GetAuthSessionUseCase>().run()
        }
        assertTrue("stored access token expired: $session", session is AuthSession.Expired)

        val account = get<AccountRepository>().getAccount()
        assertEquals("acc-1", account?.id.toString())

        val refreshed = get<GetAuthSessionUseCase>().run()
        assertTrue("session after the call: $refreshed", refreshed is AuthSession.Valid)
        refreshed as AuthSession.Valid
        assertNotEquals((signedIn as AuthSession.Valid).accessToken.token, refreshed.accessToken.token)
        assertTrue(refreshed.accessToken.expiration > Clock.System.now() + 30.minutes)
        assertNotEquals(refreshTokenBefore, storage.getString(KeyValueStorage.REFRESH_TOKEN))
    }
}
