/*
 * Builds and posts the sleep report notification for one device. The notification opens a
 * sleep-details deep link on top of MainActivity's parent stack. Its title and subtitle are
 * localized strings formatted with the device name. It is posted on SLEEP_NOTIFICATION_CHANNEL_ID
 * and dismisses itself when tapped.
 */
package com.cymetor.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.net.toUri

import com.cymetor.app.MainActivity
import com.cymetor.app.R

class SleepNotificationService(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(
        serialNumber: String,
        deviceName: String,
    ) {
        val deeplinkUri = "cymetor://sleep/details/$serialNumber/$deviceName".toUri()

        val deeplinkIntent =
            Intent(
                Intent.ACTION_VIEW,
                deeplinkUri,
            ).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        val pendingIntent =
            TaskStackBuilder.create(context).run {
                addParentStack(MainActivity::class.java)
                addNextIntent(deeplinkIntent)
                getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
            }

        val notification =
            NotificationCompat.Builder(context, SLEEP_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_status_bar)
                .setContentTitle(context.getString(R.string.sleepReportNotificationTitle, deviceName))
                .setContentText(context.getString(R.string.sleepReportNotificationSubtitle, deviceName))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()

        // The tag is the serial number and the id is the constant 1001. Each device therefore
        // keeps a single notification that its next report replaces, while different devices get
        // separate entries.
        notificationManager.notify(serialNumber, SLEEP_NOTIFICATION_ID, notification)
    }

    companion object {
        const val SLEEP_NOTIFICATION_CHANNEL_ID = "SLEEP_NOTIFICATION_CHANNEL_ID"
        private const val SLEEP_NOTIFICATION_ID = 1001
    }
}
