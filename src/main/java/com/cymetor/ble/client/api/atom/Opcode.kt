/*
 * Gives each request kind, GET, POST and PUT, its fixed byte value.
 */
package com.cymetor.ble.client.api.atom

internal enum class Opcode(val byte: Byte) {
    GET(0x01), POST(0x02), PUT(0x03)
}
