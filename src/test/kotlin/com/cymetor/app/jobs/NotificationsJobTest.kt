package com.cymetor.app.jobs

import android.app.AlarmManager
import android.app.NotificationManager
import com.cymetor.app.AppHost
import com.cymetor.app.MainActivity
import com.cymetor.app.notifications.NotificationsFirebaseMessagingService
import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState
import com.cymetor.stubserver.CloudStandIn
import com.google.firebase.messaging.RemoteMessage
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push: the messaging service registers its token with the server and shows a threshold-breach notification whose
 * tap opens the sensor's graph. Sleep report: the sleep-hours state schedules the daily alarm, the alarm's receiver
 * shows the notification, and its tap opens the sleep report.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsJobTest {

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

    private val notificationManager get() = shadowOf(AppHost.application.getSystemService(NotificationManager::class.java))

    @Test
    fun pushTokenIsRegisteredAndThresholdBreachOpensTheSensorGraph() {
        val first = AppHost.launch(signedIn = true)
        val service = Robolectric.buildService(NotificationsFirebaseMessagingService::class.java).create().get()

        service.onNewToken("push-token-1")
        assertTrue(AppHost.idleUntil { "push-token-1" in server.state.users.single().notificationTokens })

        // The host's part: Firebase hands the service the message the cloud sent.
        val createdAt = java.time.Instant.ofEpochSecond(server.state.now()).toString()
        service.onMessageReceived(
            RemoteMessage.Builder("cloud@fcm").setData(
                mapOf(
                    "type" to "SENSOR_THRESHOLD_BREACHED",
                    "serialNumber" to "3250000404",
                    "sensorType" to "HUMIDITY",
                    "createdAt" to createdAt,
                    "title" to "Basement humidity is high",
                    "body" to "Humidity reached 63 %",
                ),
            ).build(),
        )
        val notification = notificationManager.allNotifications.single()
        assertEquals("Basement humidity is high", notification.extras.getString("android.title"))

        // The user has left the app; the tap: Android starts the activities of the notification's intent.
        first.pause().stop().destroy()
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        val activity = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // The range of the last day's humidity the server holds for the tapped device.
        val basement = server.state.devices.single { it.serialNumber == "3250000404" }
        val now = server.state.now()
        val humidity = server.state.samples(basement, now - 86_400, now).mapNotNull { it.values["HUMIDITY"] }
        val range = "Range %.0f %% - %.0f %%".format(Locale.US, humidity.min(), humidity.max())
        assertTrue("$range: ${AppHost.texts(activity)}", AppHost.idleUntil { AppHost.texts(activity).let { "Humidity" in it && range in it } })
    }

    @Test
    fun sleepReportAlarmShowsTheNotificationWhoseTapOpensTheReport() {
        val first = AppHost.launch(signedIn = true)
        // What the sleep-hours state holder stores once a schedule ending at 7 is saved with the report on.
        GlobalContext.get().get<SleepNotificationsStateCache>().store(
            SleepNotificationsState.Update(DeviceId.fromSerialNumber("2960000101"), "Living room", 7, 15, true),
        )
        val alarms = shadowOf(AppHost.application.getSystemService(AlarmManager::class.java))
        assertTrue(AppHost.idleUntil { alarms.scheduledAlarms.isNotEmpty() })
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(7 to 15, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))

        // The alarm goes off: Android delivers the alarm's broadcast to the app's receiver.
        alarm.operation!!.send()
        assertTrue(AppHost.idleUntil { notificationManager.allNotifications.isNotEmpty() })
        val notification = notificationManager.allNotifications.single()

        // The user has left the app; the tap.
        first.pause().stop().destroy()
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        val activity = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // The report of the device the alarm was set for, with the night the server rates.
        assertTrue(AppHost.idleUntil { "Living room" in AppHost.texts(activity) })
        val nightSummaries = setOf("Some conditions disturbed your sleep.", "Conditions were fair.", "Good conditions all night.")
        assertTrue("${AppHost.texts(activity)}", AppHost.idleUntil { AppHost.texts(activity).any { it in nightSummaries } })
    }
}
