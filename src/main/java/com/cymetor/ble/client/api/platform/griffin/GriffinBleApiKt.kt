package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.lib.logging.Logger

/**
 * File-private, so other files in this package use their own file-private logger.
 */
private val logger = Logger("GriffinBleApi")
