/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications and passes
 * refreshed push tokens on. onMessageReceived builds a NotificationData from the data payload and
 * acts only when its type is "SENSOR_THRESHOLD_BREACHED". In that case it wraps a deep-link intent
 * in a back stack led by MainActivity and posts a high-priority notification on
 * NOTIFICATION_CHANNEL_ID. onNewToken hands the token to SetNotificationTokenUseCase on a
 * background coroutine scope that lives as long as this service object.
 */
package com.cymetor.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.cymetor.app.MainActivity
import com.cymetor.app.R
import com.cymetor.shared.domain.model.NotificationData
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.domain.model.notificationId
import com.cymetor.shared.usecase.SetNotificationTokenUseCase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationsFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {
    private val setNotificationTokenUseCase by inject<SetNotificationTokenUseCase>()
    /**
     * SupervisorJob means one failed child coroutine does not cancel the scope for later token
     * launches.
     */
    private val backgroundScope = CoroutineScope(context = Dispatchers.Default + SupervisorJob())

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "com.cymetor.app.android.NOTIFICATIONS"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val messageData = message.data

        // Missing keys become readable placeholder strings instead of null, so a partial payload
        // still yields text to show. An absent sensorType is passed to SensorType.from as
        // "UNSUPPORTED".
        val notificationData =
            NotificationData(
                body = messageData["body"] ?: "body was null",
                createdAt = messageData["createdAt"] ?: "createdAt was null",
                sensorType =
                    SensorType.from(
                        messageData["sensorType"] ?: "UNSUPPORTED",
                    ),
                serialNumber = messageData["serialNumber"] ?: "serialNumber was null",
                title = messageData["title"] ?: "title was null",
                type = messageData["type"] ?: "type was null",
            )

        // Any other type value matches no branch, so no notification is posted and
        // super.onMessageReceived is not called.
        when (notificationData.type) {
            "SENSOR_THRESHOLD_BREACHED" -> {
                // The path segments are the serial number, the sensor type's string form,
                // TimeSpan.DAY's string form and createdAt, in that order, inserted without URI
                // encoding.
                val deeplink =
                    Uri.parse(
                        "cymetor://device/sensor/${notificationData.serialNumber}/${notificationData.sensorType}/" +
                            "${TimeSpan.DAY}/${notificationData.createdAt}",
                    )

                val deeplinkIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        deeplink,
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }

                // addParentStack places MainActivity's declared parent chain under the deep link,
                // so Back from the opened screen stays in the app. FLAG_IMMUTABLE is required for
                // PendingIntents on newer Android versions.
                val pendingIntent =
                    TaskStackBuilder.create(baseContext).run {
                        addParentStack(MainActivity::class.java)
                        addNextIntent(deeplinkIntent)
                        getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
                    }

                val notification = NotificationCompat.Builder(baseContext, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_status_bar)
                    .setContentTitle(notificationData.title)
                    .setContentText(notificationData.body)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .build()

                val notificationManager = baseContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // With a null tag, the id from notificationId() alone identifies the entry, so a
                // later message with the same id replaces the shown notification instead of adding
                // another.
                notificationManager.notify(null, notificationData.notificationId(), notification)

                super.onMessageReceived(message)
            }
        }
    }

    override fun onNewToken(token: String) {
        backgroundScope.launch {
            // runCatching swallows any failure of the token upload, so an error neither crashes
            // the service nor reaches the scope. The token is not retried here.
            runCatching { setNotificationTokenUseCase.run(token) }
        }
    }
}
