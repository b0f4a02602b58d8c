/*
 * Builds each generated client directly with a MockEngine that records the last request and
 * answers with fixed JSON or bytes. Each test then checks the recorded request through assertSent
 * and checks the decoded body. Before each test, Koin is started with only a
 * GetAuthSessionUseCase, whose token access-1 is the bearer value that assertSent expects. Koin is
 * stopped after each test, so the next one starts a fresh container. The error tests depend on
 * config installing the app exception handler only when app is true.
 */
package com.cymetor.shared.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import com.cymetor.openapiAccounts.model.UserProfile
import com.cymetor.openapiApp.ktor.SegmentsApi
import com.cymetor.openapiApp.model.ErrorCode
import com.cymetor.openapiApp.model.ErrorResponse
import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.openapiApp2.model.LogDumpRequest
import com.cymetor.openapiOutdoorSamples.ktor.DefaultApi
import com.cymetor.openapiPegasusSamples.model.ResetPointerRequest
import com.cymetor.shared.Platform
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.network.api.AppApiCallExceptionHandler
import com.cymetor.shared.network.api.AppApiError
import com.cymetor.shared.network.api.Unauthorized
import com.cymetor.shared.network.api.CustomHttpClientConfig
import com.cymetor.shared.network.api.TokenInterceptor
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.domain.AuthToken
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import io.ktor.client.call.body
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.toByteArray
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.cymetor.openapiConfig.ktor.ConfigApi as ConfigApi1
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi as SamplesPegApi

/**
 * One generated client call per openapi package, built as Koin.kt declareAPIs() builds it (base URI from
 * BuildKonfig, the CustomHttpClientConfig of KoinKt.kt declareHttpClientConfigs()), with Ktor's MockEngine as engine:
 * the request carries the endpoint's method, path, query, body and bearer header, and the response is decoded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientsTest {

    /**
     * The mock engine overwrites this on every request and assertSent reads it, so a test that
     * sends several requests sees only the last one.
     */
    private var sent: HttpRequestData? = null
    /**
     * The request body is decoded as UTF-8 text. An empty body gives "", which is assertSent's
     * default for calls without a body.
     */
    private var sentBody: String = ""

    /**
     * When bytes are given, the response is octet-stream and json is ignored. Otherwise json is
     * returned with an application/json content type, so the client decodes it as a model. status
     * applies in both cases.
     */
    private fun engine(status: HttpStatusCode = HttpStatusCode.OK, json: String = "{}", bytes: ByteArray? = null) =
        MockEngine { request ->
            sent = request
            sentBody = request.body.toByteArray().decodeToString()
            if (bytes != null) {
                respond(bytes, status, headersOf(HttpHeaders.ContentType, "application/octet-stream"))
            } else {
                respond(json, status, headersOf(HttpHeaders.ContentType, "application/json"))
            }
        }

    /**
     * Only the app-API calls get AppApiCallExceptionHandler (app = true); the others run with no
     * call exception handler. Each config gets a new TokenInterceptor feature.
     */
    private fun config(app: Boolean = false) = CustomHttpClientConfig(
        callExceptionHandler = if (app) AppApiCallExceptionHandler() else null,
        tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
    )

    /**
     * The URL is compared as one full string, so the order of the query parameters and any
     * defaults the client adds are part of the check.
     */
    private fun assertSent(method: HttpMethod, url: String, body: String = "") {
        val request = checkNotNull(sent)
        assertEquals(method, request.method)
        assertEquals(url, request.url.toString())
        assertEquals("Bearer access-1", request.headers[HttpHeaders.Authorization])
        assertEquals(body, sentBody)
    }

    @Before
    fun start() {
        Platform.context = ApplicationProvider.getApplicationContext()
        // An expiry of DISTANT_FUTURE means this session never counts as expired during a test.
        val session = AuthSession.Valid(AuthToken("access-1", "user-1", Instant.DISTANT_FUTURE, "base"))
        startKoin { modules(module { single<GetAuthSessionUseCase> { object : GetAuthSessionUseCase { override fun run() = session } } }) }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun accountsUpdateUserProfile() = runBlocking {
        val api = OauthUserApi(BuildKonfig.ACCOUNTS_API_BASE_URI, engine(json = """{"email":"a@b.c","name":"Ann"}"""), config())
        val profile = api.updateUserProfile(UserProfile(name = "Ann")).body()
        // Only name is sent: the email left out of UserProfile(name = "Ann") does not appear in
        // the JSON body, while the response carries both fields.
        assertSent(HttpMethod.Put, "${BuildKonfig.ACCOUNTS_API_BASE_URI}/profile", """{"name":"Ann"}""")
        assertEquals(UserProfile("a@b.c", "Ann"), profile)
    }

    @Test
    fun appGetSegments() = runBlocking {
        val api = SegmentsApi(BuildKonfig.APP_API_BASE_URI, engine(json = """{"segments":[],"limit":50,"offset":5}"""), config(app = true))
        val segments = api.getSegments("acc-1", limit = 50, offset = 5).body()
        // The call passes only limit and offset, yet showInactive=false comes first in the query,
        // so the generated call sends that default itself.
        assertSent(HttpMethod.Get, "${BuildKonfig.APP_API_BASE_URI}/accounts/acc-1/segments?showInactive=false&limit=50&offset=5")
        assertEquals(50, segments.limit)
        assertEquals(5, segments.offset)
    }

    @Test
    fun app4xxBecomesAppApiError() = runBlocking {
        // A 400 response with a JSON reason becomes AppApiError only because config(app = true)
        // installs AppApiCallExceptionHandler. The reason invalid_request must map to
        // ErrorCode.INVALID_REQUEST.
        val api = SegmentsApi(BuildKonfig.APP_API_BASE_URI, engine(HttpStatusCode.BadRequest, """{"reason":"invalid_request"}"""), config(app = true))
        try {
            api.getSegments("acc-1")
            fail("no error raised")
        } catch (e: AppApiError) {
            assertEquals(ErrorResponse(ErrorCode.INVALID_REQUEST), e.errorResponse)
        }
    }

    @Test
    fun status401RaisesUnauthorized() = runBlocking {
        // A 401 must raise Unauthorized both with and without the app handler. The empty catch is
        // the passing case; any other exception fails the test.
        for (app in listOf(false, true)) {
            val api = SegmentsApi(BuildKonfig.APP_API_BASE_URI, engine(HttpStatusCode.Unauthorized), config(app))
            try {
                api.getSegments("acc-1")
                fail("no error raised")
            } catch (e: Unauthorized) {
            }
        }
    }

    @Test
    fun app2AddLog() = runBlocking {
        val api = MeApi(BuildKonfig.APP_API_2_BASE_URI, engine(json = """{"expires":"2030-01-01T00:00:00Z","url":"http://u/x"}"""), config())
        val response = api.addLog("acc-1", LogDumpRequest("log text", "app.log")).body()
        assertSent(HttpMethod.Post, "${BuildKonfig.APP_API_2_BASE_URI}/me/accounts/acc-1/log", """{"content":"log text","filename":"app.log"}""")
        assertEquals("http://u/x", response.url)
    }

    @Test
    fun configGetConfig() = runBlocking {
        // The negative byte checks that the raw bytes come back unchanged through the octet-stream
        // response.
        val bytes = byteArrayOf(1, 2, 3, -1)
        val api = ConfigApi1(BuildKonfig.CONFIG_REST_BASE_URI, engine(bytes = bytes), config())
        // DeviceConfigInteractor reads the buffer off the raw response.
        val config = api.getConfig("acc-1", "2930").response.body<ByteReadChannel>().toByteArray()
        assertSent(HttpMethod.Get, "${BuildKonfig.CONFIG_REST_BASE_URI}/accounts/acc-1/devices/2930/config")
        assertArrayEquals(bytes, config)
    }

    @Test
    fun outdoorSamplesGetPollenForecast() = runBlocking {
        val api = DefaultApi(BuildKonfig.OUTDOOR_SAMPLES_BASE_URI, engine(json = """{"lat":52.5,"lng":13.25,"days":[]}"""), config())
        // 52.5 and 13.25 are exact in binary. They therefore print as 52.5 and 13.25 in the query,
        // and the decoded lat compares equal to the Double 52.5.
        val forecast = api.getPollenForecast(52.5f, 13.25f, 3).body()
        assertSent(HttpMethod.Get, "${BuildKonfig.OUTDOOR_SAMPLES_BASE_URI}/pollen/forecast?lat=52.5&lng=13.25&days=3")
        assertEquals(52.5, forecast.lat)
        assertEquals(emptyList<Any>(), forecast.days)
    }

    @Test
    fun pegasusSamplesResetSyncPointer() = runBlocking {
        val api = SamplesPegApi(BuildKonfig.PEGASUS_SAMPLES_BASE_URI, engine(json = """{"start":120}"""), config())
        val response = api.resetSamplesSyncPointer("acc-1", "2930", ResetPointerRequest(start = 120, uploadBatchSize = 10)).body()
        assertSent(HttpMethod.Post, "${BuildKonfig.PEGASUS_SAMPLES_BASE_URI}/accounts/acc-1/devices/2930/reset-pointer", """{"start":120,"uploadBatchSize":10}""")
        assertEquals(120, response.start)
    }
}
