/*
 * Defines one shared logger that HummingbirdBleApi passes to its default helpers.
 */
@file:JvmName("HummingbirdBleApiKt")

package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.lib.logging.Logger

internal val logger = Logger("HummingbirdBleApi")
