package com.cymetor.shared.domain.model

/**
 * Falls back to the type's string form when roomName is null.
 */
val Device.name
    get() = roomName ?: type.toString()
val Device.showFirmwareVersion get() = type.platform.isBleDatapathSupported() || isHub || isAirPurifier
