/*
 * Boots the real app under Robolectric against a locally started CloudStandIn server. The tests
 * check that launch reaches a resumed MainActivity on the welcome screen with no uncaught crashes,
 * and that every Koin definition needing no parameters can be built. @Before starts the server for
 * each test, and @After stops Koin before the server, so the next launch in this JVM begins with
 * no Koin context.
 */
package com.cymetor.app

import android.app.NotificationManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.cymetor.app.init.UseCaseInitializer
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.shared.LoggerName
import com.cymetor.shared.interactor.DeviceConfigInteractor
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.error.DefinitionParameterException
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner

/** The app starts from its manifest as AppHost (the launcher's host) starts it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own server
     * object.
     */
    private val server = CloudStandIn()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stop() {
        // Clears the global Koin context that the launched app started; otherwise the next test's
        // launch would meet a context that is still set.
        stopKoin()
        server.stop()
    }

    @Test
    fun startsFromItsManifestAndShowsWelcomeWithoutSession() {
        val app = AppHost.application
        assertTrue(app is App)

        val activity = AppHost.launch().get()
        assertTrue(activity is MainActivity)
        assertEquals(Lifecycle.State.RESUMED, (activity as LifecycleOwner).lifecycle.currentState)

        // The three initializers ran through InitializationProvider: loggers, Koin, then the use cases
        // (which made the notification channels).
        assertNotNull(LoggerFacility.get(LoggerName.FILE.toString()))
        assertNotNull(LoggerFacility.get(LoggerName.FIREBASE.toString()))
        assertNotNull(GlobalContext.getOrNull())
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(UseCaseInitializer.AT_CHANNEL_ID))
        assertNotNull(notifications.getNotificationChannel("SLEEP_NOTIFICATION_CHANNEL_ID"))

        // Welcome, as no session is stored.
        val welcome = app.getString(R.string.welcomeTitle)
        // The welcome text arrives asynchronously, so the main looper and background threads run
        // for up to 20 s until it shows; the login button is then read without waiting.
        assertTrue(AppHost.idleUntil { welcome in AppHost.texts(activity) })
        assertTrue(app.getString(R.string.loginButtonTitle) in AppHost.texts(activity))
        // Compares a copy of the synchronized list, so a failure prints every throwable recorded
        // since launch.
        assertEquals(emptyList<Throwable>(), AppHost.crashes.toList())
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionThatTakesNoParametersResolves() {
        AppHost.launch()
        val koin = GlobalContext.get()
        // One definition can sit under several registry keys, such as extra bound types, so
        // distinct makes each one resolve only once.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filterNot { ViewModel::class.java.isAssignableFrom(it.primaryType.java) }
            // Built by its callers with parametersOf(accountId, deviceId), value classes Koin has no definition for.
            .filterNot { it.primaryType == DeviceConfigInteractor::class }
            .mapNotNull { definition ->
                runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
                    // Definitions built from the caller's parametersOf cannot be resolved without them.
                    ?.takeUnless { e -> generateSequence(e) { it.cause }.any { it is NoParameterFoundException || it is DefinitionParameterException } }
                    ?.let { "$definition: $it" }
            }
        // Each failure carries its definition text, so a single assertion reports every definition
        // that failed, not just the first.
        assertEquals(emptyList<String>(), failures)
    }
}
