/*
 * Receives the alarm broadcast that SleepNotificationsScheduler sets and shows the sleep report
 * notification for the device named in its extras. Nothing is shown unless the context and both
 * the serial-number and device-name extras are present.
 */
package com.cymetor.app.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SleepNotificationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        intent?.getStringExtra(EXTRA_SERIAL_NUMBER)?.let { deviceSerialNumber ->
            intent.getStringExtra(EXTRA_DEVICE_NAME)?.let { deviceName ->
                context?.let {
                    SleepNotificationService(
                        context = it,
                    ).showNotification(
                        serialNumber = deviceSerialNumber,
                        deviceName = deviceName,
                    )
                }
            }
        }
    }

    companion object {
        const val EXTRA_SERIAL_NUMBER = "EXTRA_SERIAL_NUMBER"
        /**
         * The key string differs from the constant's name. The scheduler writes and this receiver
         * reads only through the constant, so both sides stay matched.
         */
        const val EXTRA_DEVICE_NAME = "EXTRA_ROOM_NAME"
    }
}
