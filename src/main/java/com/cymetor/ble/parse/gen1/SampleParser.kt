/*
 * Decodes two Gen 1 byte formats: a fixed 10-byte record count into RecordsDatasetInfo, and a
 * variable-length sample notification into BaseTimeDatasetInfo. For notifications, the flags byte
 * at offset 0 becomes ASRFlags, which decide which optional header fields are read and, through
 * sampleBytesStart, where the trailing sample bytes begin. On a wrong size both parsers log the
 * bytes as hex; the count parser then throws, while the notification parser returns null.
 */
package com.cymetor.ble.parse.gen1

import com.cymetor.ble.asHexString
import com.cymetor.ble.asUInt
import com.cymetor.ble.client.api.platform.gen1.BaseTimeDatasetInfo
import com.cymetor.ble.getLowerNibbleVal
import com.cymetor.ble.getUpperNibbleVal
import com.cymetor.ble.model.BleData
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8
import com.cymetor.lib.logging.Logger

/**
 * Parser for the Gen 1 Cymetor BLE peripheral
 */
object SampleParser {

    private val logger: Logger = Logger("SampleParser")

    /**
     * Bytes 0 and 1 are not read; two-byte fields sit at 2–3 and 6–7, single-byte fields at 4, 5,
     * 8 and 9.
     */
    fun parseRecordCount(byteArray: ByteArray) = run {
        // check throws IllegalStateException with the returned string for any size other than 10,
        // and the log call runs only then because the message lambda is evaluated only on failure.
        check(byteArray.size == EXPECTED_COUNT_RECORD_BYTES) {
            logger.info(
                "Invalid bytes size for count measurements record.",
                "expected" to EXPECTED_COUNT_RECORD_BYTES, "actual" to byteArray.asHexString()
            )
            "Invalid bytes size for count measurements record: Expected $EXPECTED_COUNT_RECORD_BYTES, got ${byteArray.size}"
        }

        // Each two-byte field passes byte pos+1 then byte pos to uInt16, so numRecord comes from
        // bytes 3 and 2.
        RecordsDatasetInfo(
            rawData = BleData(byteArray),
            numRecord = uInt16(byteArray[COUNT_RECORD_NUM_RECORD_POS + 1], byteArray[COUNT_RECORD_NUM_RECORD_POS]),
            currentSensorIndex = uInt8(byteArray[COUNT_RECORD_CUR_SENSOR_IDX]),
            currentDatasetIndex = uInt8(byteArray[COUNT_RECORD_CUR_DATASET_IDX]),
            totalNumRec = uInt16(byteArray[COUNT_RECORD_TOTAL_NUM_REC + 1], byteArray[COUNT_RECORD_TOTAL_NUM_REC]),
            totalNumSensors = uInt8(byteArray[COUNT_RECORD_TOTAL_NUM_SENSORS]),
            totalNumDatasets = uInt8(byteArray[COUNT_RECORD_TOTAL_NUM_DATASETS]),
        )
    }

    /**
     * Parses the given bytes into a sample notification
     */
    fun parseSampleNotification(byteArray: ByteArray): BaseTimeDatasetInfo? {
        // Only the four fixed header bytes are required here, and short input returns null rather
        // than throwing as parseRecordCount does.
        if (byteArray.size < EXPECTED_NOTIFICATION_BYTES) {
            logger.info(
                "Invalid bytes size for sample notification.",
                "expected" to EXPECTED_NOTIFICATION_BYTES,
                "actual" to byteArray.asHexString()
            )
            return null
        }



        // Example: a flags byte of 0x05 sets baseTimePresent and timeOffsetPresent and leaves the
        // other three false; bits above 0x10 are ignored.
        val flags = uInt8(byteArray[NOTIFICATION_FLAGS_POS]).let {
            ASRFlags(
                baseTimePresent = (it and BASE_TIME_FLAG_MASK) != 0,
                dataSetIndexPresent = (it and DATASET_INDEX_FLAG_MASK) != 0,
                timeOffsetPresent = (it and TIME_OFFSET_FLAG_MASK) != 0,
                sensorStatusPresent = (it and SENSOR_STATUS_FLAG_MASK) != 0,
                containsNoSamples = (it and CONTAINS_NO_SAMPLES_FLAG_MASK) != 0,
            )
        }


        // The lower nibble holds the sensor index, the upper nibble the number of sensors.
        val sensorIndex = getLowerNibbleVal(byteArray[NOTIFICATION_NUM_SENSOR_BYTES_POS])
        val numSensors = getUpperNibbleVal(byteArray[NOTIFICATION_NUM_SENSOR_BYTES_POS])


        // Read from bytes 16 and 17 only when its flag is set; kept as Int here and narrowed to
        // UShort below.
        val sensorStatus = if (flags.sensorStatusPresent) {
            uInt16(byteArray[NOTIFICATION_SENSOR_STATUS_POS + 1], byteArray[NOTIFICATION_SENSOR_STATUS_POS])
        } else {
            null
        }

        // Each optional field is read at its fixed position and is null when its flag bit is
        // clear, while rawData holds the whole input.
        return BaseTimeDatasetInfo(
            rawData = BleData(byteArray),
            sensorIndex = sensorIndex.toUInt(),
            numSensorBytes = numSensors.toUInt(),
            recordSequenceNumber = uInt16(byteArray[NOTIFICATION_RECORD_SEQUENCE_NUMBER_POS + 1], byteArray[NOTIFICATION_RECORD_SEQUENCE_NUMBER_POS]).toShort().toUShort(),
            baseTime = if (flags.baseTimePresent) {
                byteArray.slice(NOTIFICATION_BASE_TIME_POS until NOTIFICATION_BASE_TIME_POS + NOTIFICATION_BASE_TIME_LEN).toByteArray().asInstant()
            } else {
                null
            },
            datasetIndex = if (flags.dataSetIndexPresent) uInt8(byteArray[NOTIFICATION_DATASET_INDEX_POS]).toByte().toUByte() else null,
            timeOffset = if (flags.timeOffsetPresent) {
                byteArray.copyOfRange(
                    NOTIFICATION_TIME_OFFSET_POS,
                    NOTIFICATION_TIME_OFFSET_POS + NOTIFICATION_TIME_OFFSET_LEN
                ).asUInt()
            } else {
                null
            },
            sensorStatus = sensorStatus?.toShort()?.toUShort(),
            samples = if (!flags.containsNoSamples) {
                // If the computed start reaches or passes the array size the range is empty, so
                // samples becomes an empty BleData rather than null.
                BleData(byteArray.slice(sampleBytesStart(flags) until byteArray.size).toByteArray())
            } else {
                // Null here marks the no-samples flag, which is distinct from an empty sample
                // payload.
                null
            },
        )
    }

    /**
     * Adds the byte length of each present optional field to the base offset 4, in wire order.
     * Example: flags 0x05 give 4 + 7 + 4 = 15; all four fields give 4 + 7 + 1 + 4 + 2 = 18, just
     * past sensor status at 16–17.
     */
    private fun sampleBytesStart(flags: ASRFlags): Int {
        return SAMPLE_BYTES_START_POS.let { nextStartPos ->
            if (flags.baseTimePresent) nextStartPos + NOTIFICATION_BASE_TIME_LEN else nextStartPos
        }.let { nextStartPos ->
            if (flags.dataSetIndexPresent) nextStartPos + SAMPLE_BYTES_DATASET_INDEX_OFFSET else nextStartPos
        }.let { nextStartPos ->
            if (flags.timeOffsetPresent) nextStartPos + SAMPLE_BYTES_TIME_OFFSET_OFFSET else nextStartPos
        }.let { nextStartPos ->
            if (flags.sensorStatusPresent) nextStartPos + SAMPLE_BYTES_SENSOR_STATUS_OFFSET else nextStartPos
        }
    }

    /**
     * Private, so only parseSampleNotification builds it from the flags byte.
     */
    private data class ASRFlags (
        val baseTimePresent: Boolean,
        val dataSetIndexPresent: Boolean,
        val timeOffsetPresent: Boolean,
        val sensorStatusPresent: Boolean,
        val containsNoSamples: Boolean,
    )

       private const val EXPECTED_COUNT_RECORD_BYTES: Int = 10

    private const val COUNT_RECORD_NUM_RECORD_POS: Int = 2
    private const val COUNT_RECORD_CUR_SENSOR_IDX: Int = 4
    private const val COUNT_RECORD_CUR_DATASET_IDX: Int = 5
    private const val COUNT_RECORD_TOTAL_NUM_REC: Int = 6
    private const val COUNT_RECORD_TOTAL_NUM_SENSORS: Int = 8
    private const val COUNT_RECORD_TOTAL_NUM_DATASETS: Int = 9

       /**
        * Covers only the fixed header at offsets 0 to 3.
        */
       private const val EXPECTED_NOTIFICATION_BYTES: Int = 4

    private const val NOTIFICATION_FLAGS_POS: Int = 0
    private const val NOTIFICATION_NUM_SENSOR_BYTES_POS: Int = 1
    private const val NOTIFICATION_RECORD_SEQUENCE_NUMBER_POS: Int = 2
    /**
     * Base time spans offsets 4 through 10, so the dataset index after it sits at 11.
     */
    private const val NOTIFICATION_BASE_TIME_POS: Int = 4
    private const val NOTIFICATION_BASE_TIME_LEN: Int = 7
    private const val NOTIFICATION_TIME_OFFSET_POS: Int = 12
    private const val NOTIFICATION_TIME_OFFSET_LEN: Int = 4
    private const val NOTIFICATION_SENSOR_INDEX_POS: Int = 1
    private const val NOTIFICATION_DATASET_INDEX_POS: Int = 11
    private const val NOTIFICATION_SENSOR_STATUS_POS: Int = 16



    // Offsets used to find where the raw sample bytes start in a notification
    private const val SAMPLE_BYTES_START_POS: Int = 4
    /**
     * Each value is the byte length of one optional field.
     */
    private const val SAMPLE_BYTES_DATASET_INDEX_OFFSET = 1
    private const val SAMPLE_BYTES_TIME_OFFSET_OFFSET = 4
    private const val SAMPLE_BYTES_DEFAULT_OFFSET = 0
    private const val SAMPLE_BYTES_SENSOR_STATUS_OFFSET = 2

    // ASR flag bits:
    //    Bit 1: Base time is present
    //    Bit 2: Dataset Index is present
    //    Bit 3: Time offset is present
    //    Bit 4: Sensor status is present
    //    Bit 5: ASR does not contain any sample values (Only BaseTimeDatasetInfo header)
    private const val BASE_TIME_FLAG_MASK: Int = 0x1
    private const val DATASET_INDEX_FLAG_MASK: Int = 0x2
    private const val TIME_OFFSET_FLAG_MASK: Int = 0x4
    private const val SENSOR_STATUS_FLAG_MASK: Int = 0x8
    private const val CONTAINS_NO_SAMPLES_FLAG_MASK: Int = 0x10

}
