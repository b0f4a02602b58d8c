package com.cymetor.analytics

/**
 * Singleton with no parameters, so only the event name is reported.
 */
object AddDeviceDone :
    TrackingEvent(
        eventName = "add_device_done"
    )
