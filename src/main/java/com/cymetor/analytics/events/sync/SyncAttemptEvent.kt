/*
 * Builds the sync_attempt tracking event for one device.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * Sends exactly two properties: the serial number as given and the string form of the device type.
 */
class SyncAttemptEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) : TrackingEvent(
    "sync_attempt",
    mapOf(
        PropertyKey.SERIAL_NUMBER.value to serialNumber,
        PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
    )
)
