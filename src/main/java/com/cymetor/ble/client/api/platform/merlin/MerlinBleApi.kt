package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.lib.logging.Logger

/**
 * File-private; no other file can use this logger.
 */
private val logger = Logger("MerlinBleApi")
