/*
 * Checks that toBytes writes Long and Int values lowest byte first, and that
 * SamplesByteArrayBuilder appends its parts in call order.
 */
package com.cymetor.shared.util

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class ByteConversionsTest {

    @Test
    fun longAndIntAreWrittenLowByteFirst() {
        assertArrayEquals(
            byteArrayOf(0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01),
            0x0102030405060708L.toBytes(),
        )
        assertArrayEquals(byteArrayOf(0x34, 0x12, 0x00, 0x00), 0x1234.toBytes())
    }

    @Test
    fun samplesBuilderJoinsTheParts() {
        val builder = SamplesByteArrayBuilder()
        builder.writeUByte(2)
        builder.writeUShort(0x0102)
        builder.writeByteArray(300.toBytes())

        // The bytes are 02, then 0x0102 as 02 01, then 300 = 0x012C as 2C 01 00 00.
        assertArrayEquals(byteArrayOf(0x02, 0x02, 0x01, 0x2C, 0x01, 0x00, 0x00), builder.build())
    }
}
