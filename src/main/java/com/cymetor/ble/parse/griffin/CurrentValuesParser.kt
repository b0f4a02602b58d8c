/*
 * Decodes a current-values BLE payload of at least 20 bytes into a map from SensorType to a Float
 * reading. parse checks the length, logs the raw bytes as hex, then calls one private decoder per
 * sensor, each reading fixed byte indices. The two-byte decoders pass the higher index first and
 * check the pair with isValidUInt16SensorValue before decoding it with uInt16. A reading that
 * fails its check is stored as null, so all eight keys are present in every returned map.
 */
package com.cymetor.ble.parse.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.isReasonableTemperature
import com.cymetor.ble.parse.isValidUInt16SensorValue
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8
import com.cymetor.lib.logging.Logger

private val logger = Logger("GriffinCurrentValuesParser")

internal object CurrentValuesParser {
    // Minimum accepted payload length; the decoders read indices up to 15, so shorter arrays are
    // rejected before any indexing.
    private const val CURRENT_VALUES_ARRAY_SIZE = 20

    fun parse(byteArray: ByteArray): Map<SensorType, Float?> {
        // A short payload is logged with its hex bytes and size, then rejected with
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
        // mutableMapOf keeps insertion order, so keys iterate in the order below, and a failed
        // reading still adds its key with a null value.
        return mutableMapOf<SensorType, Float?>().apply {
            put(SensorType.HUMIDITY, parseHumidity(byteArray))
            put(SensorType.AMBIENT_LIGHT, parseLightLevel(byteArray))
            // The 24-hour and long-term radon averages come from bytes 5/4 and 7/6, and parseRadon
            // turns any value above 10000 into null.
            put(SensorType.RADON_24H_AVG, parseShortTermRadon(byteArray))
            put(SensorType.RADON_LT_AVERAGE, parseLongTermRadon(byteArray))
            put(SensorType.TEMPERATURE_CELSIUS, parseTemperatureCelsius(byteArray))
            put(SensorType.PRESSURE_PASCAL, parseAtmPressure(byteArray))
            put(SensorType.CO2, parseCO2(byteArray))
            put(SensorType.VOC_LEVEL, parseVOC(byteArray))
        }
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseShortTermRadon(array: ByteArray): Float? = parseRadon(parseAsFloat(array[5], array[4]))

    // Same byte-pair handling as the short-term value, with the higher index passed first.
    private fun parseLongTermRadon(array: ByteArray): Float? = parseRadon(parseAsFloat(array[7], array[6]))

    private fun parseLightLevel(array: ByteArray): Float? {
        // Byte 2 is a single-byte reading where 0xFF marks no value; any other byte is converted
        // with uInt8 and left unscaled.
        return if (array[2] == 0xFF.toByte()) {
            // invalid value
            null
        } else {
            uInt8(array[2]).toFloat()
        }
    }

    // Shared two-byte decoder: null when isValidUInt16SensorValue rejects the pair, otherwise the
    // uInt16 result as a Float. The radon decoders use it, while the others repeat the same check
    // inline.
    private fun parseAsFloat(byte1: Byte, byte2: Byte) =
        if (!isValidUInt16SensorValue(byte1, byte2)) null
        else uInt16(byte1, byte2).toFloat()

    /**
     * Accept radon values in interval 0-10000 as valid.
     */
    private fun parseRadon(radon: Float?) =
        if (radon == null) null
        else if (radon <= 10000) radon
        else null

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseTemperatureCelsius(array: ByteArray): Float? {
        // The raw value is in hundredths of a degree, so 2150 gives 21.5. isReasonableTemperature
        // then turns out-of-range results into null.
        return if (!isValidUInt16SensorValue(array[9], array[8])) null
        else (uInt16(array[9], array[8]) / 100.0F).run { if (isReasonableTemperature(this)) this else null }
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseAtmPressure(array: ByteArray): Float? {
        // The decoded value is doubled, so 50000 becomes 100000.0 in the Pascal entry.
        val (byte1, byte2) = array[11] to array[10]
        return if (!isValidUInt16SensorValue(byte1, byte2)) null
        else uInt16(byte1, byte2) * 2.0F
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseCO2(array: ByteArray): Float? {
        // CO2 here and VOC below both use the raw uInt16 value with no scaling.
        return if (!isValidUInt16SensorValue(array[13], array[12])) null
        else uInt16(array[13], array[12]).toFloat()
    }

    /**
     * Beware of the inverted order of bytes
     */
    private fun parseVOC(array: ByteArray): Float? {
        return if (!isValidUInt16SensorValue(array[15], array[14])) null
        else uInt16(array[15], array[14]).toFloat()
    }

    private fun parseHumidity(array: ByteArray): Float? {
        // Byte 1 holds humidity in half steps: 0xFF means no value, and a uInt8 result of 90
        // becomes 45.0.
        return if (array[1] == 0xFF.toByte()) null
        else uInt8(array[1]) / 2.0F
    }

}
