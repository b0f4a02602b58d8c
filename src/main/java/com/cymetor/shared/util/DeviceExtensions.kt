/*
 * Picks the one device the tutorial may be shown for and maps a device to its library DeviceType
 * by serial number.
 */
package com.cymetor.shared.util

import com.cymetor.device.DeviceType
import com.cymetor.shared.domain.model.Device

/**
 * Null when the list is empty or no device has isSetupNecessary equal to false.
 */
fun getFirstDeviceToShowTutorial(devices: List<Device>): Device? {
    // first device that no longer needs setup
    return devices.firstOrNull { it.isSetupNecessary == false }
}

fun canShowTutorialForDevice(device: Device, devices: List<Device>): Boolean {
    // With no qualifying device the left side is null, so the result is false.
    return getFirstDeviceToShowTutorial(devices)?.id == device.id
}

fun Device.getLibDeviceType(): DeviceType{
    return DeviceType.fromSerialNumber(this.id.serialNumber)
}
