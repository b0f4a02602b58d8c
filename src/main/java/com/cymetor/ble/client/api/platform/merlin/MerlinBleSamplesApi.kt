package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.lib.logging.Logger

/**
 * Single logger for this file, tagged with the file's name.
 */
private val logger = Logger("MerlinBleSamplesApi")
