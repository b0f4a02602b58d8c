package com.cymetor.ble.client.api.atom

/**
 * Private to this file, so only AtomApi.kt can read it.
 */
private const val PAYLOAD_TYPE: Byte = 0x03

// Message id shared by async requests and responses
internal val ASYNC_MESSAGE_ID = byteArrayOf(0x00, 0x00)
