package com.cymetor.shared.domain.model

/**
 * Firmware update available
 */
data class FirmwareUpdateAvailable(val firmwareVersion: FirmwareVersion)
