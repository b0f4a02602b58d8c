/*
 * Builds the sync_failed tracking event for a device serial number and type.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * The device type is stored through toString, so its string form is what gets tracked.
 */
class SyncFailedEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) : TrackingEvent(
    "sync_failed",
    mapOf(
        PropertyKey.SERIAL_NUMBER.value to serialNumber,
        PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
    )
)
