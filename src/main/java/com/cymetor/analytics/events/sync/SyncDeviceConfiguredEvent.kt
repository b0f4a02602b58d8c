/*
 * Builds the sync_device_configured tracking event, tagged with the device's serial number and
 * type.
 */
package com.cymetor.analytics.events.sync

import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey

/**
 * No extra properties can be passed, so the map always holds just these two keys.
 */
class SyncDeviceConfiguredEvent(serialNumber: String, trackingDeviceType: TrackingDeviceType) :
    TrackingEvent(
        "sync_device_configured",
        mapOf(
            PropertyKey.SERIAL_NUMBER.value to serialNumber,
            PropertyKey.DEVICE_TYPE.value to trackingDeviceType.toString()
        )
    )
