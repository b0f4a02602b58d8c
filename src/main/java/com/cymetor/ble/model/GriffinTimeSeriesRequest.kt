/*
 * Builds 9-byte BLE commands that fetch records of one dataset. Each frame starts with command
 * 0x01, a subcommand from the companion, two zero bytes and the dataset index truncated to a byte,
 * followed by two 16-bit fields each written LSB then MSB. getRequest maps a DatasetRequest's
 * HoursToFetch to an all-records request, a latest-N request or no request at all. The public
 * helpers build old-record, first-record, latest-record and range requests. Where a helper needs
 * counts it takes them from DatasetInfo.hoursCount, and it throws IllegalStateException when the
 * dataset has no records or the request exceeds the total.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.api.platform.merlin.DatasetRequest
import com.cymetor.ble.client.api.platform.merlin.HoursToFetch
import com.cymetor.ble.lsb
import com.cymetor.ble.msb
import kotlin.math.max

internal class GriffinTimeSeriesRequest : TimeSeriesRequest {
    companion object {
        /**
         * Subcommand codes, written into byte 1 of every frame.
         */
        const val ALL_RECORDS: Byte = 0x01
        const val LATEST_RECORDS: Byte = 0x02
        const val OLD_RECORDS: Byte = 0x03
        const val WITH_IN_RECORDS: Byte = 0x04
        const val FIRST_RECORD: Byte = 0x05
        const val LATEST_RECORD: Byte = 0x06
    }

    override fun getRequest(request: DatasetRequest): BleRequest? =
        when (request.hoursToFetch) {
            HoursToFetch.Everything -> {
                allRecords(request.info.index)
            }

            is HoursToFetch.Hours -> {
                val hours = (request.hoursToFetch as HoursToFetch.Hours).value
                latestRecords(hours, request.info)
            }

            // Returning null means no BLE request is sent.
            HoursToFetch.None -> {
                null
            }
        }

    /**
     * Both count and offset are zero, so only the subcommand and dataset index select the data.
     */
    private fun allRecords(index: Int): BleRequest {
        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                ALL_RECORDS,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Dataset index
                index.toByte(),
                // LSB number of record
                0x00,
                // MSB number of record
                0x00,
                // OFFSET LSB
                0x00,
                // OFFSET MSB
                0x00,
            )
        return BleRequest(bytes, "getAllRecords")
    }

    private fun latestRecords(
        numberRecord: Int,
        datasetInfo: DatasetInfo,
    ): BleRequest {
        // Asking for at least as many records as the dataset holds falls back to fetching
        // everything. For example, 120 requested against 100 stored yields allRecords.
        if (numberRecord.toUShort() >= datasetInfo.hoursCount.toUShort()) {
            return allRecords(datasetInfo.index)
        }
        if (!datasetInfo.hasRecords()) {
            noRecordsError()
        }
        // The device is sent N-1, clamped at zero. Requesting 24 sends 23, and requesting either 0
        // or 1 sends 0.
        val latestRecords = max(numberRecord - 1, 0).run { this.toUShort() }
        val lsByte = latestRecords.lsb()
        val msByte = latestRecords.msb()

        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                LATEST_RECORDS,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Recoed index
                datasetInfo.index.toByte(),
                // LSB
                lsByte,
                // MSB
                msByte,
                // OFFSET
                0x00,
                // OFFSET
                0x00,
            )
        return BleRequest(bytes, "getLatestRecord")
    }

    fun oldRecords(
        howMany: UShort,
        datasetInfo: DatasetInfo,
    ): BleRequest {
        if (!datasetInfo.hasRecords()) {
            noRecordsError()
        }

        val totalRecord = datasetInfo.hoursCount.toUShort()
        // Throws IllegalStateException when more records are requested than exist, so the
        // subtraction below cannot go negative.
        check(howMany <= totalRecord) {
            "Number records($howMany) is greater than total number of record in the datasetInfo($totalRecord)"
        }
        // The offset skips the older part: a total of 100 with 30 wanted gives offset 70. It goes
        // in bytes 7..8, while the count bytes stay zero.
        val offset = (totalRecord - howMany).toUShort()
        val lsbByte = offset.lsb()
        val msbByte = offset.msb()
        val offsetLSB: Byte = 0x00
        val offsetMSB: Byte = 0x00
        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                OLD_RECORDS,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Record index
                datasetInfo.index.toByte(),
                // LSB of record
                offsetLSB,
                // MSB of record
                offsetMSB,
                // OFFSET LSB
                lsbByte,
                // OFFSET MSB
                msbByte,
            )
        return BleRequest(bytes)
    }

    /**
     * No record-count check here, since only the dataset index is meaningful.
     */
    fun firstRecord(datasetInfo: DatasetInfo): BleRequest {
        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                FIRST_RECORD,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Record index
                datasetInfo.index.toByte(),
                // LSB dont matter
                0x00,
                // MSB dont matter
                0x00,
                // OFFSET dont matter
                0x00,
                // OFFSET dont matter
                0x00,
            )
        return BleRequest(bytes)
    }

    /**
     * Same frame as firstRecord apart from the subcommand; it also performs no record-count check.
     */
    fun latestRecord(datasetInfo: DatasetInfo): BleRequest {
        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                LATEST_RECORD,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Record index
                datasetInfo.index.toByte(),
                // LSB dont matter
                0x00,
                // MSB dont matter
                0x00,
                // OFFSET dont matter
                0x00,
                // OFFSET dont matter
                0x00,
            )
        return BleRequest(bytes)
    }

    fun recordWithIn(
        range: UIntRange,
        datasetInfo: DatasetInfo,
    ): BleRequest {
        if (!datasetInfo.hasRecords()) {
            noRecordsError()
        }

        val totalRecord = datasetInfo.hoursCount.toUShort()

        // range.last is truncated to UShort before the comparison and must not exceed the total.
        check(totalRecord >= range.last.toUShort()) {
            "Max Record value(${range.last}) is greater than total number of samples(${datasetInfo.hoursCount.toUShort()}) in datasetInfo."
        }

        // With a total of 100 and a range of 10..20, measurementsCount is 100-10-1 = 89 and offset
        // is 100-20 = 80. The offset goes into bytes 5..6 and measurementsCount into bytes 7..8.
        val measurementsCount = ((totalRecord - range.first) - 1U).toUShort()

        val offset = (totalRecord - range.last).toUShort()

        val lsbByte = offset.lsb()
        val msbByte = offset.msb()
        val offsetLSBByte = measurementsCount.lsb()
        val offsetMSBBtye = measurementsCount.msb()
        val bytes =
            byteArrayOf(
                // CMD
                0x01,
                // SUBCMD
                WITH_IN_RECORDS,
                // Reserved
                0x00,
                // Reserved
                0x00,
                // Record index
                datasetInfo.index.toByte(),
                // LSB
                lsbByte,
                // MSB
                msbByte,
                // OFFSET LSB
                offsetLSBByte,
                // OFFSET MSB
                offsetMSBBtye,
            )

        return BleRequest(bytes)
    }

    /**
     * The Nothing return type lets callers treat this as an unconditional stop; error throws
     * IllegalStateException.
     */
    private fun noRecordsError(): Nothing = error("Total number of records is Zero.")
}
