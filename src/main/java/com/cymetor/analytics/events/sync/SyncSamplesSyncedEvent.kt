/*
 * Builds the sync_samples_synced tracking event for a device serial number and type.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * The serial number is passed through unchanged, so an empty string still produces the key.
 */
class SyncSamplesSyncedEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) :
    TrackingEvent(
        "sync_samples_synced",
        mapOf(
            PropertyKey.SERIAL_NUMBER.value to serialNumber,
            PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
        )
    )
