/*
 * Builds the sync_latest_values_fetched tracking event, carrying the device serial number and type
 * as properties.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * Uses the same two-key property layout as the other sync events and differs from them only in the
 * event name.
 */
class SyncLatestValuesFetchedEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) :
    TrackingEvent(
        "sync_latest_values_fetched",
        mapOf(
            PropertyKey.SERIAL_NUMBER.value to serialNumber,
            PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
        )
    )
