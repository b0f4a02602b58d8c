/*
 * Builds the device-unpaired event. device_type comes from the enum's toString, which is the
 * constant name, such as WAVE_MINI, not its value string.
 */
package com.cymetor.analytics

public class UnpairDeviceDeviceUnpairedEvent(trackingDeviceType: TrackingDeviceType): TrackingEvent(
    NAME,
    mapOf("device_type" to trackingDeviceType.toString())
) {
    private companion object {
        const val NAME = "unpair_device_device_unpaired"
    }
}
