/*
 * Decodes a current-values BLE payload of at least 20 bytes into light, humidity, temperature,
 * pressure and VOC readings keyed by SensorType. parse validates the length and logs the bytes as
 * hex. Each decoder then reads a fixed index pair, higher index first, through
 * isValidUInt16SensorValue and uInt16. Every field is two bytes, starting at index 0, and a
 * reading that fails validation is stored as null.
 */
package com.cymetor.ble.parse.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.isReasonableTemperature
import com.cymetor.ble.parse.isValidUInt16SensorValue
import com.cymetor.ble.uInt16
import com.cymetor.lib.logging.Logger

private val logger = Logger("MerlinCurrentValuesParser")

internal object CurrentValuesParser {
    // Only indices 0 to 9 are read, but payloads under 20 bytes are still rejected.
    private const val CURRENT_VALUES_ARRAY_SIZE = 20
    // 273.15 expressed in hundredths, matching the scale of the raw temperature value.
    private const val KELVIN_OFFSET = 27315F

    fun parse(byteArray: ByteArray): Map<SensorType, Float?> {
        // Too-short input is logged with its hex dump and size and then rejected with
        // IllegalStateException; no partial map is returned.
        if (byteArray.size < CURRENT_VALUES_ARRAY_SIZE) {
            logger.error(
                "Received ByteArray is null or has invalid size.",
                mapOf<String, String>(
                    "byte_array" to byteArray.asHexString(),
                    "byte_array_size" to byteArray.size.toString()
                )
            )
            throw IllegalStateException("Received ByteArray is null or has invalid size: ${byteArray.size}")
        }
        logger.info("Parsing current values from.", mapOf("byte_array" to byteArray.asHexString()))
        // Every key is inserted even when its value is null, and iteration follows insertion
        // order.
        return mutableMapOf<SensorType, Float?>().apply {
            put(SensorType.AMBIENT_LIGHT, parseLightLevel(byteArray))
            put(SensorType.HUMIDITY, parseHumidity(byteArray))
            put(SensorType.TEMPERATURE_CELSIUS, parseTemperatureCelsius(byteArray))
            put(SensorType.PRESSURE_PASCAL, parseAtmPressure(byteArray))
            put(SensorType.VOC_LEVEL, parseVOC(byteArray))
        }
    }

    // Light comes from bytes 1 and 0 and is left unscaled.
    private fun parseLightLevel(array: ByteArray) =
        parseAsFloat(array[1], array[0])

    private fun parseAsFloat(byte1: Byte, byte2: Byte) =
        if (!isValidUInt16SensorValue(byte1, byte2)) null
        else uInt16(byte1, byte2).toFloat()


    /**
     * Beware of the inverted order of bytes
     */
    private fun parseTemperatureCelsius(array: ByteArray): Float? {
        // The raw value is in hundredths of a kelvin: 29465 minus 27315 is 2150, and dividing by
        // 100 gives 21.5, which must also pass isReasonableTemperature.
        return if (!isValidUInt16SensorValue(array[3], array[2])) null
        else parseAsFloat(array[3], array[2])?.let { rawValue ->
            ((rawValue - KELVIN_OFFSET) / 100.0F).run { if (isReasonableTemperature(this)) this else null }
        }
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseAtmPressure(array: ByteArray): Float? {
        // The decoded value is doubled, so 50000 becomes 100000.0.
        val (byte1, byte2) = array[5] to array[4]
        return if (!isValidUInt16SensorValue(byte1, byte2)) null
        else uInt16(byte1, byte2) * 2.0F
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseVOC(array: ByteArray) = parseAsFloat(array[9], array[8])

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseHumidity(array: ByteArray): Float? {
        // Humidity is stored in hundredths, so 4550 becomes 45.5; ?.div keeps the result null for
        // an invalid pair.
        return parseAsFloat(array[7], array[6])?.div(100.0F)
    }

}
