package com.cymetor.shared.domain.model

/**
 * The path a device's data takes to the cloud, as kept in the device config.
 */
enum class Datapath {
    BLUETOOTH,
    SMARTLINK,
    WIFI,
}
