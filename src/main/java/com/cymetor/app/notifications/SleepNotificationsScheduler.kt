/*
 * Sets and removes the daily repeating alarms that fire SleepNotificationAlarmReceiver for a
 * device. Each device's alarm is keyed by a broadcast PendingIntent whose request code is
 * deviceId.hashCode(). That is how cancel finds the alarm that schedule created. PendingIntent
 * matching ignores extras, so cancel does not need to supply them.
 */
package com.cymetor.app.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.cymetor.shared.domain.model.DeviceId

import java.util.Calendar

class SleepNotificationsScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    fun schedule(
        deviceId: DeviceId,
        deviceName: String,
        hour: Int,
        minute: Int,
    ) {
        val intent =
            Intent(context, SleepNotificationAlarmReceiver::class.java).apply {
                putExtra(SleepNotificationAlarmReceiver.EXTRA_SERIAL_NUMBER, deviceId.serialNumber)
                putExtra(SleepNotificationAlarmReceiver.EXTRA_DEVICE_NAME, deviceName)
            }

        val calendar =
            Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                // Only hours are compared, and at or past the target hour the first run moves to
                // tomorrow. At 22:10 with hour 7 the date advances, and at 06:30 it stays today.
                // At 07:05 with a 07:30 target it also moves to tomorrow. Seconds and milliseconds
                // keep their current values.
                if (get(Calendar.HOUR_OF_DAY) >= hour) {
                    add(Calendar.DATE, 1)
                }
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }

        // getSystemService may return null, in which case nothing is scheduled. RTC_WAKEUP fires
        // by wall-clock time and wakes the device. FLAG_UPDATE_CURRENT makes a repeat call for the
        // same device overwrite the stored name and time.
        alarmManager?.apply {
            setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(context, deviceId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
            )
        }
    }

    fun cancel(deviceId: DeviceId) {
        val alarmIntent =
            Intent(context, SleepNotificationAlarmReceiver::class.java)

        // The same component and request code as in schedule produce a PendingIntent equal to the
        // scheduled one, which AlarmManager needs in order to remove that alarm.
        val alarmPendingIntent = PendingIntent.getBroadcast(context, deviceId.hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        alarmManager?.cancel(alarmPendingIntent)
    }
}
