/*
 * Wraps a raw firmware binary and cuts it into numbered blocks for transfer, with its header
 * parsed from the same bytes. Callers compute the block count, then fetch each index using the
 * same block size.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.asHexString
import com.cymetor.ble.byte
import com.cymetor.ble.model.firmware.Header

class FirmwareImage(val binary: ByteArray) {

    /**
     * Parsed on first access only, such as toString.
     */
    internal val header: Header by lazy {
        Header(binary)
    }

    override fun toString(): String = "FirmwareImage{" +
            "version=${header.imageSoftwareVersion.asHexString()}" +
            ", size=${binary.size} bytes}"

    /**
     * Each block holds blockSize minus 4 payload bytes, and a partial tail adds one block: 1005
     * bytes at size 104 give 11.
     */
    internal fun calcTotalNumberOfBlocks(blockSize: Int): Long {
        var totalNumberOfBlocks = (binary.size / (blockSize - 4)).toLong()
        if (binary.size - ((blockSize - 4) * totalNumberOfBlocks.toInt()) > 0) {
            totalNumberOfBlocks++
        }
        return totalNumberOfBlocks
    }

    internal fun getDataBlock(blockSize: Int, block: Long): ByteArray {
        var length = blockSize - 4
        val offset = block * length

        // The last block shrinks to the bytes left, so block 10 of 1005 bytes carries 5.
        if (binary.size - offset < length) {
            length = binary.size - offset.toInt()
        }

        // First four bytes carry the block index, the rest is image data
        val returnByte = ByteArray(length + 4)
        for (i in 0..3) {
            returnByte[i] = block.byte(i)
        }

        System.arraycopy(binary, offset.toInt(), returnByte, 4, length)
        return returnByte
    }
}
