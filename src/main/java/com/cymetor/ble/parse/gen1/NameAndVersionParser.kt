package com.cymetor.ble.parse.gen1

import com.cymetor.ble.asUInt
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.uInt16

/**
 * Parse name and version information in the manufacturer string of advertisements and as
 * returned by characteristics
 */
object NameAndVersionParser {

    /**
     * Parse the MSP firmware date and the startup count from the given byte array.
     */
    fun parse(byteArray: ByteArray): NameAndVersion {
        // Bytes 12 and 13 hold the packed MSP date. The startup count is read at 14 and 15, so the
        // array must hold at least 16 bytes.
        val value = byteArray.sliceArray(MSP_RANGE_LOWER until MSP_RANGE_UPPER).asUInt(false)

        // Day is bits 8 to 15, month is bits 4 to 7, and bits 0 to 3 are added to 2010 for the
        // year. None of the fields is zero-padded in the string.
        val day = (value shr DAY_OFFSET) and 0xFFu
        val month = (value and 0xF0u) shr MONTH_YEAR_OFFSET
        val year = (value and 0x0Fu) + 2010u

        return NameAndVersion(
            countStartups = (uInt16(byteArray[COUNT_STARTUPS_POS + 1], byteArray[COUNT_STARTUPS_POS]).toShort())
                .toUShort(),
            mspFirmwareVersion =
            FirmwareVersion(
                chip = InstrumentChip.MSP,
                version = "$year-$month-$day"
            )
        )
    }

    /**
     * Converts the given Gen 1 specific byte array into a FirmwareVersion object
     * with the chip set to BLE with the version decoded as UTF-8.
     */
    fun parseBle(byteArray: ByteArray): FirmwareVersion {
        return FirmwareVersion(InstrumentChip.BLE, String(byteArray, Charsets.UTF_8))
    }

    private const val DAY_OFFSET = 8
    private const val MONTH_YEAR_OFFSET = 4
    private const val COUNT_STARTUPS_POS = 14
    private const val MSP_RANGE_LOWER = 12
    private const val MSP_RANGE_UPPER = 14
}
