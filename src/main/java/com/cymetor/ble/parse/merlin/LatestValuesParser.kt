/*
 * Decodes a latest-values sensor payload of at least 20 bytes into a LatestValues.Gen2 map holding
 * up to five readings. parse checks the length, then each private helper reads a fixed byte pair:
 * 0-1 light, 2-3 temperature, 4-5 pressure, 6-7 humidity and 8-9 VOC. Each helper passes the
 * higher-index byte of its pair first to uInt16. A helper returns null when
 * isValidUInt16SensorValue rejects its pair, and parse then drops that reading instead of failing.
 */
package com.cymetor.ble.parse.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.isReasonableTemperature
import com.cymetor.ble.parse.isValidUInt16SensorValue
import com.cymetor.ble.uInt16
import com.cymetor.lib.logging.Logger

private val logger = Logger("MerlinLatestValuesParser")

object LatestValuesParser {
    private const val LATEST_VALUES_ARRAY_SIZE = 20
    private const val KELVIN_OFFSET: Float = 27315.0F

    fun parse(byteArray: ByteArray): LatestValues {
        // A shorter array is logged with its hex dump and rejected with an IllegalStateException;
        // bytes past index 9 are never read.
        if (byteArray.size < LATEST_VALUES_ARRAY_SIZE) {
            logger.error(
                "Received ByteArray is null or has invalid size.",
                mapOf(
                    "byte_array" to byteArray.asHexString(),
                    "byte_array_size" to byteArray.size.toString()
                )
            )

            throw IllegalStateException("Received ByteArray is null or has invalid size: ${byteArray.size}")
        }

        logger.info("Parsing latest values from.", mapOf("byte_array" to byteArray.asHexString()))
        // Readings whose helper returned null are left out of the map, so it may hold fewer than
        // five entries.
        return LatestValues.Gen2(
            sensorValues = mapOf(
                SensorType.AMBIENT_LIGHT to parseLightLevel(byteArray),
                SensorType.HUMIDITY to parseHumidity(byteArray),
                SensorType.TEMPERATURE_CELSIUS to parseTemperatureCelsius(byteArray),
                SensorType.PRESSURE_PASCAL to parseAtmPressure(byteArray),
                SensorType.VOC_LEVEL to parseVOC(byteArray)
            ).mapNotNull { (type, value) -> value?.let { type to it } }.toMap()
        )
    }

    private fun parseLightLevel(array: ByteArray): Float? = parseAsFloat(array[1], array[0])

    private fun parseAsFloat(byte1: Byte, byte2: Byte) = if (!isValidUInt16SensorValue(byte1, byte2)) null else run {
        uInt16(byte1, byte2).toFloat()
    }

    private fun parseTemperatureCelsius(array: ByteArray) = if (!isValidUInt16SensorValue(array[3], array[2])) null else run {
        parseAsFloat(array[3], array[2])?.let { convertedSensorValue ->
            val temperature = (convertedSensorValue - KELVIN_OFFSET) / 100
            if (isReasonableTemperature(temperature)) {
                return@let temperature
            } else {
                return@let null
            }
        }
    }

    // For example, raw 50000 becomes 100000 Pa.
    private fun parseAtmPressure(array: ByteArray) = if (!isValidUInt16SensorValue(array[5], array[4])) null else run {
        // In order to get the value in Pascal instead of 2x Pascal:
        uInt16(array[5], array[4]) * 2f
    }

    private fun parseVOC(array: ByteArray) = parseAsFloat(array[9], array[8])

    // The raw value is in hundredths of a percent
    private fun parseHumidity(array: ByteArray) = parseAsFloat(array[7], array[6])?.let {
        // For example, raw 4550 gives 45.5 %.
        it / 100f
    }
}
