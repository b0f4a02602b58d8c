package com.cymetor.shared.domain.model

/**
 * The kind of product a device type belongs to.
 */
enum class DeviceGroup {
    AIR_PURIFIER,
    HUB,
    MONITOR,
}

val DeviceType.group: DeviceGroup
    get() = when (this) {
        DeviceType.AIR_PURIFIER -> DeviceGroup.AIR_PURIFIER
        DeviceType.HUB -> DeviceGroup.HUB
        else -> DeviceGroup.MONITOR
    }
