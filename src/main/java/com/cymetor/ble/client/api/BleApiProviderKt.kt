/*
 * Holds the package-level logger, tagged "BleApiProvider", used for the provider's warnings.
 */
@file:JvmName("BleApiProviderKt")

package com.cymetor.ble.client.api

import com.cymetor.lib.logging.Logger

internal val logger = Logger("BleApiProvider")
