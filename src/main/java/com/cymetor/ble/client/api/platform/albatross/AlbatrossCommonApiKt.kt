/*
 * Sets the JVM facade class name and holds a private bundle version string.
 */
@file:JvmName("AlbatrossCommonApiKt")

package com.cymetor.ble.client.api.platform.albatross

private const val FW_BUNDLE_VERSION_WITH_FAT_BUG = "1.13.1"
