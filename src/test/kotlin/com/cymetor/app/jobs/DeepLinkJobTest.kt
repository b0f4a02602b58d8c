package com.cymetor.app.jobs

import android.content.Intent
import android.net.Uri
import com.cymetor.app.AppHost
import com.cymetor.app.MainActivity
import com.cymetor.stubserver.CloudStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Deep links from outside the app (a link tapped elsewhere): Android resolves the VIEW intent through the
 * manifest's filters to MainActivity, which opens the linked screen. (The notification taps of NotificationsJobTest
 * hand MainActivity the same links directly.)
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {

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

    /** What Android does with a VIEW intent for [link]: the intent addressed to the activity the filters resolve to. */
    private fun resolve(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val target = AppHost.application.packageManager.resolveActivity(intent, 0)?.activityInfo
        assertEquals(link, MainActivity::class.java.name, target?.name)
        return intent.setClassName(target!!.packageName, target.name)
    }

    @Test
    fun sensorAndSleepLinksResolveToMainActivityWhichOpensTheSensorGraph() {
        AppHost.startProcess(signedIn = true)
        resolve("cymetor://sleep/details/2931000202/Bedroom")
        val createdAt = java.time.Instant.ofEpochSecond(server.state.now()).toString()
        val link = resolve("cymetor://device/sensor/3250000404/HUMIDITY/DAY/$createdAt")
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        assertTrue(AppHost.idleUntil { AppHost.texts(activity).let { "Humidity" in it && it.any { t -> t.startsWith("Range") } } })
    }
}
