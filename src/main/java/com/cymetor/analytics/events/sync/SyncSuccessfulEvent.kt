/*
 * Builds the sync_successful tracking event, identifying the device by its serial number and type.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * The event name and the two-key map are fixed at construction, and callers supply only the two
 * values.
 */
class SyncSuccessfulEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) :
    TrackingEvent(
        "sync_successful",
        mapOf(
            PropertyKey.SERIAL_NUMBER.value to serialNumber,
            PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
        )
    )
