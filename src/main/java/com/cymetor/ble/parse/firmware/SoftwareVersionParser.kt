/*
 * Turns raw version bytes into text: two bytes become hex, with a one-digit value padded with 0,
 * and any other length is decoded as UTF-8.
 */
package com.cymetor.ble.parse.firmware

import com.cymetor.ble.uInt16
import kotlin.text.Charsets

class SoftwareVersionParser {
    fun parse(firmwareByteArray: ByteArray): String =
        if (firmwareByteArray.size == 2) {
            firmwareByteArray.joinToString("") { byte ->
                uInt16(0, byte).toString(16).let { hex ->
                    if (hex.length == 1) "0$hex" else hex
                }
            }
                .toString()
        } else {
            firmwareByteArray.toString(Charsets.UTF_8)
        }
}
