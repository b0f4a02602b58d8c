/*
 * Turns a self-check payload whose leading header is already removed into a SelfCheck holding both
 * firmware versions, the meta properties and a hex dump of the given bytes. Each getter reads a
 * fixed offset range, so the array must hold at least 32 bytes or copyOfRange throws. Bytes 8, 10,
 * 14, 15, 24 and 25 are never read. Multi-byte fields are built by passing the highest-index byte
 * first to uInt16 or uInt32. The flags word is decoded by MerlinFlagsParser before it is stored.
 */
package com.cymetor.ble.parse.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.SelfCheckProperty
import com.cymetor.ble.model.asSemanticVersion
import com.cymetor.ble.parse.griffin.EARLIEST_TIME
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt32
import kotlinx.datetime.Instant

object MerlinSelfCheckParser {
    fun parse(serialNumber: Long, macAddress: String, byteArray: ByteArray): SelfCheck {
        val uptime = getUptime(byteArray)
        // A null version is stored as an empty string, so the firmware list always has two
        // entries.
        val ccFwVersion = getCcFwVersion(byteArray) ?: ""
        val hwRevision = getHwRevision(byteArray)
        val currentDataSet = getCurrentDataSet(byteArray)
        val currentIndex = getCurrentIndex(byteArray)
        val sub1FwVersion = getSub1FwVersion(byteArray) ?: ""
        val alsReading = getAlsReading(byteArray)
        val irThreshold = getIrThreshold(byteArray)
        val flags = getFlags(byteArray).let { MerlinFlagsParser.parse(it) }
        val currentTime = getCurrentTime(byteArray)
        return SelfCheck(
            serialNumber, macAddress, listOf(
                FirmwareVersion(InstrumentChip.BLE, ccFwVersion),
                FirmwareVersion(InstrumentChip.SUB1, sub1FwVersion)
            ), mapOf(
                SelfCheckProperty.UP_TIME to uptime,
                SelfCheckProperty.CURRENT_TIME to currentTime,
                SelfCheckProperty.CURRENT_DATASET to currentDataSet,
                SelfCheckProperty.CURRENT_INDEX to currentIndex,
                SelfCheckProperty.ALS_READING to alsReading,
                SelfCheckProperty.IR_THRESHOLD to irThreshold,
                SelfCheckProperty.HW_REVISION to hwRevision,
                SelfCheckProperty.FLAGS to flags
            ), byteArray.asHexString()
        )
    }

    private fun getUptime(byteArray: ByteArray) = byteArray.copyOfRange(0, 4).longFrom4Bytes()

    private fun getCcFwVersion(byteArray: ByteArray) = byteArray.copyOfRange(4, 8).fwVersionStrFrom()

    private fun getHwRevision(byteArray: ByteArray) = byteArray[9]

    /**
     * toInt keeps the byte's sign, so 0x80 reads as -128.
     */
    private fun getCurrentDataSet(byteArray: ByteArray) = byteArray.copyOfRange(11, 12)[0].toInt()

    private fun getCurrentIndex(byteArray: ByteArray) = byteArray.copyOfRange(12, 14).let { uInt16(it[1], it[0]) }

    private fun getSub1FwVersion(byteArray: ByteArray) = byteArray.copyOfRange(16, 20).fwVersionStrFrom()

    private fun getAlsReading(byteArray: ByteArray) = byteArray.copyOfRange(20, 22).let { uInt16(it[1], it[0]) }

    private fun getIrThreshold(byteArray: ByteArray) = byteArray.copyOfRange(22, 24)
        .let { uInt16(it[1], it[0]) }

    private fun getFlags(byteArray: ByteArray) = byteArray.copyOfRange(26, 28).let { uInt16(it[1], it[0]) }

    /**
     * Throws unless exactly four bytes are given; every caller here passes a four-byte
     * copyOfRange.
     */
    private fun ByteArray.fwVersionStrFrom(): String? {
        if (this.size != 4)
            throw IllegalStateException("byte array size is not valid:${this.size}, it has to be exact 4")
        return asSemanticVersion()
    }

    /**
     * Byte 3 goes first to uInt32, so the four bytes are combined in the reverse of their array
     * order.
     */
    private fun ByteArray.longFrom4Bytes() =
        if (this.size == 4) uInt32(this[3], this[2], this[1], this[0]) else throw IllegalStateException("byte array size is not valid:${this.size}, it has to be exact 4")

    /**
     * Reads seconds since the epoch from bytes 28-31. Four 0xFF bytes mean no time is set and give
     * null. Otherwise the loop stops at the first other byte and returns the value, or null when
     * it is before EARLIEST_TIME.
     */
    private fun getCurrentTime(byteArray: ByteArray): Long? {
        val currentTimeByteArray = byteArray.copyOfRange(28, 32)
        for (currentTimeByte in currentTimeByteArray) {
            if (currentTimeByte == 0xFF.toByte())
                continue
            else {
                val parsedCurrentTime = currentTimeByteArray.longFrom4Bytes()
                if (Instant.fromEpochSeconds(parsedCurrentTime) < EARLIEST_TIME) {
                    return null
                } else {
                    return parsedCurrentTime
                }
            }
        }
        return null
    }
}
