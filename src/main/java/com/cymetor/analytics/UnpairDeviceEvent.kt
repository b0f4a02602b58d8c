/*
 * Builds the unpair event with the same device_type mapping: the enum constant name, such as HUB.
 */
package com.cymetor.analytics

public class UnpairDeviceEvent(trackingDeviceType: TrackingDeviceType): TrackingEvent(
    NAME,
    mapOf("device_type" to trackingDeviceType.toString())
) {
    private companion object {
        const val NAME = "unpair_device"
    }
}
