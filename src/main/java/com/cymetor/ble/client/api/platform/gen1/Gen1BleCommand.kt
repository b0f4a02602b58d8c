/*
 * Builds the raw byte payloads for Gen1 device commands. Most are fixed 19-byte frames: a short
 * header, optional parameters, then zero padding. Queries lead with 0xf9, and commands that carry
 * data or actions lead with 0xf8. The record commands and sendPacket are not padded.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.getHighByteFromUInt16
import com.cymetor.ble.getLowByteFromUInt16
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.ble.parse.gen1.asByteArray
import com.cymetor.ble.uBytes
import com.cymetor.ble.uInt8

internal object Gen1BleCommand {

    /**
     * Returns a 9-byte frame. Each index is cut to one byte by toUByte, so 257 becomes 1. Each
     * record bound becomes two bytes, with the low-byte helper's result first.
     */
    internal fun countRecords(
        sensorIndex: Int = 0,
        datasetIndex: Int = 0,
        minRecord: Int = 0,
        maxRecord: Int = 0
    ) = (ubyteArrayOf(
        0x04u,
        0x01u,
        0x0fu,
        sensorIndex.toUByte(),
        datasetIndex.toUByte(),
        getLowByteFromUInt16(minRecord).toUByte(),
        getHighByteFromUInt16(minRecord).toUByte(),
        getLowByteFromUInt16(maxRecord).toUByte(),
        getHighByteFromUInt16(maxRecord).toUByte(),
    )).toByteArray()

    /**
     * Has the same layout as countRecords, but the first two header bytes are swapped.
     */
    internal fun getRecords(
        sensorIndex: Int = 0,
        dataSetIndex: Int = 0,
        minRecord: Int = 0,
        maxRecord: Int = 0
    ) = (ubyteArrayOf(
        0x01u,
        0x04u,
        0x0fu,
        sensorIndex.toUByte(),
        dataSetIndex.toUByte(),
        getLowByteFromUInt16(minRecord).toUByte(),
        getHighByteFromUInt16(minRecord).toUByte(),
        getLowByteFromUInt16(maxRecord).toUByte(),
        getHighByteFromUInt16(maxRecord).toUByte(),
    )).toByteArray()

    /**
     * Returns a UByteArray rather than a ByteArray. The loop ensures at least three bytes come
     * before the payload, and the payload is appended with no padding or length limit.
     */
    internal fun sendPacket(byteArray: UByteArray) =
        mutableListOf<UByte>().apply {
            uInt8(0xf8)
            uInt8(0x3)
            uInt8(0x0)
            while (size < 3) add(0u)
        }.toUByteArray() + byteArray.copyOf()

    /**
     * Both 16-bit arguments are split into a low byte and a high byte, in that order, after the
     * start subcommand and a zero byte.
     */
    internal fun startFirmwareUpdate(startIndex: Int, numWrites: Int) =
        mutableListOf<UByte>().apply {
            uInt8(0xf8)
            uInt8(0x02)
            uInt8(0x0)
            uInt8(0x01) //Start firmware command,
            uInt8(0x00)
            uInt8(getLowByteFromUInt16(startIndex).toInt())
            uInt8(getHighByteFromUInt16(startIndex).toInt())
            uInt8(getLowByteFromUInt16(numWrites).toInt())
            uInt8(getHighByteFromUInt16(numWrites).toInt())
            // Commands are zero-padded to 19 bytes
            while (size < 19) add(0u)
        }.toUByteArray().toByteArray()

    /**
     * Uses the same header as startFirmwareUpdate, with subcommand 0x02 and no parameters.
     */
    internal fun endFirmwareUpdate() =
        mutableListOf<UByte>().apply {
            uInt8(0xf8)
            uInt8(0x02)
            uInt8(0x0)
            uInt8(0x02)  // End firmware command,
            uInt8(0x00)
            while (size < 19) add(0u)
        }.toUByteArray().toByteArray()

    /**
     * The array is built once, when the object is initialised, and the same instance is returned
     * to every caller, so it must not be modified.
     */
    internal val getNameAndVersion =
        UByteArray(19).apply {
            this[0] = 0xf9u
            this[1] = 0x05u
        }.toByteArray()

    internal val getUiSettingsByteArray =
        UByteArray(19).apply {
            this[0] = 0xf9u
            this[1] = 0x08u
        }.toByteArray()

    /**
     * Padding only fills short frames. If the settings encoding is longer than 16 bytes, the frame
     * is longer than 19 bytes.
     */
    internal fun setUiSettingsByteArray(gen1UiSettings: Gen1UiSettings) =
        mutableListOf<UByte>().apply {
            uInt8(0xf8u)
            uInt8(0x08u)
            uInt8(0x00u)
            uBytes(gen1UiSettings.asByteArray())
            while (size < 19) add(0u)
        }.toUByteArray().toByteArray()

    /**
     * The battery query has the same shape as the other fixed queries. Only its second byte
     * differs.
     */
    internal val getBatteryStatusByteArray =
        UByteArray(19).apply {
            this[0] = 0xf9u
            this[1] = 0x0bu
        }.toByteArray()
}
