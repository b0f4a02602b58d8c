/*
 * Decodes a fixed-layout latest-values packet of at least 20 bytes into a LatestValues.Gen2 map
 * keyed by SensorType. parse checks the length and then calls one private decoder per sensor. Each
 * decoder reads fixed byte offsets and returns null for a sentinel or out-of-range value. Null
 * readings are dropped before the map is wrapped, so missing sensors are simply absent. The object
 * holds no state, so calls are independent.
 */
package com.cymetor.ble.parse.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.isReasonableTemperature
import com.cymetor.ble.parse.isValidUInt16SensorValue
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8
import com.cymetor.lib.logging.Logger

private val logger = Logger("GriffinLatestValuesParser")

/**
 * Parses latest values.
 * Stateless
 */
object LatestValuesParser {

    // Minimum accepted packet length; the decoders read only offsets 1, 2 and 4 to 15, so anything
    // shorter than 20 is rejected before any indexing.
    private const val LATEST_VALUES_ARRAY_SIZE = 20

    fun parse(byteArray: ByteArray): LatestValues {
        if (byteArray.size < LATEST_VALUES_ARRAY_SIZE) {
            logger.error(
                "Received ByteArray is null or has invalid size.",
                mapOf(
                    "byte_array" to byteArray.asHexString(),
                    "byte_array_size" to byteArray.size.toString()
                )
            )
            // error() throws IllegalStateException, so callers get an exception rather than an
            // empty LatestValues for short input.
            error("Received ByteArray is null or has invalid size: ${byteArray.size}")
        }
        logger.info("Parsing latest values from.", mapOf("byte_array" to byteArray.asHexString()))

        val latestValuesMap: Map<SensorType, Float?> = mapOf(
            SensorType.HUMIDITY to parseHumidity(byteArray),
            SensorType.AMBIENT_LIGHT to parseLightLevel(byteArray),
            SensorType.RADON_24H_AVG to parseShortTermRadon(byteArray),
            SensorType.RADON_LT_AVERAGE to parseLongTermRadon(byteArray),
            SensorType.TEMPERATURE_CELSIUS to parseTemperatureCelsius(byteArray),
            SensorType.PRESSURE_PASCAL to parseAtmPressure(byteArray),
            SensorType.CO2 to parseCO2(byteArray),
            SensorType.VOC_LEVEL to parseVOC(byteArray)
        )

        // Filters out null readings so the result only contains sensors whose values passed their
        // checks; an all-sentinel packet yields an empty map.
        return LatestValues.Gen2(latestValuesMap.mapNotNull { (type, value) -> value?.let { type to it } }.toMap())
    }

    private fun parseShortTermRadon(array: ByteArray): Float? {
        // Bytes 4 and 5 are combined with the higher index passed first, and the result then goes
        // through the radon range check.
        return parseRadon(parseAsFloat(array[5], array[4]))
    }

    private fun parseLongTermRadon(array: ByteArray): Float? {
        return parseRadon(parseAsFloat(array[7], array[6]))
    }

    private fun parseLightLevel(array: ByteArray): Float? {
        val lightVal = array[2]

        // A raw 0xFF in the light byte means no reading and maps to null instead of 255.
        if (lightVal == 0xFF.toByte()) {
            return null
        }

        return uInt8(lightVal).toFloat()
    }

    // Shared by the two radon decoders; defers to isValidUInt16SensorValue for the pair's validity
    // before combining them.
    private fun parseAsFloat(byte1: Byte, byte2: Byte): Float? {
        if (!isValidUInt16SensorValue(byte1, byte2)) {
            return null
        }

        return uInt16(byte1, byte2).toFloat()
    }

    private fun parseRadon(radon: Float?): Float? {
        radon ?: return null
        // Readings above 10000 are discarded as null; exactly 10000 is kept.
        return if (radon <= 10000f) {
            radon
        } else {
            null
        }
    }

    private fun parseTemperatureCelsius(array: ByteArray): Float? {
        if (!isValidUInt16SensorValue(array[9], array[8])) {
            return null
        }

        // The raw value is in hundredths of a degree, e.g. 2150 becomes 21.5, which must then pass
        // isReasonableTemperature.
        val temp = uInt16(array[9], array[8]) / 100f

        return if (isReasonableTemperature(temp)) {
            temp
        } else {
            null
        }
    }

    private fun parseAtmPressure(array: ByteArray): Float? {
        if (!isValidUInt16SensorValue(array[11], array[10])) {
            return null
        }

        // The raw value is doubled to give pascals, e.g. 50000 becomes 100000.0.
        return 2f * uInt16(array[11], array[10])
    }

    private fun parseCO2(array: ByteArray): Float? {
        if (!isValidUInt16SensorValue(array[13], array[12])) {
            return null
        }

        return uInt16(array[13], array[12]).toFloat()
    }

    private fun parseVOC(array: ByteArray): Float? {
        if (!isValidUInt16SensorValue(array[15], array[14])) {
            return null
        }

        return uInt16(array[15], array[14]).toFloat()
    }

    private fun parseHumidity(array: ByteArray): Float? {
        val humVal = array[1]

        if (humVal == 0xFF.toByte()) {
            return null
        }

        // The humidity byte counts half-percent steps, e.g. 0x5A (90) becomes 45.0; 0xFF is
        // excluded above as no reading.
        return uInt8(humVal) / 2f
    }
}
