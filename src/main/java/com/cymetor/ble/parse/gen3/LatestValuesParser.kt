package com.cymetor.ble.parse.gen3

import com.cymetor.ble.asHexString
import com.cymetor.ble.asUInt
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.client.model.SensorValue
import com.cymetor.ble.parse.isValidUInt16SensorValue
import com.cymetor.ble.uInt16
import com.cymetor.lib.logging.Logger

private val logger = Logger("Gen3LatestValuesParser")

/**
 * Parses the latest values of Gen 3 (Atom) instruments, as read from the latest values resource.
 *
 * Layout, multi-byte fields low byte first: bytes 0 to 3 hold the seconds since the oldest value,
 * then one 3-byte entry per sensor: the sensor id and a 16-bit reading. A reading of 0xFFFF means
 * the sensor has no value yet, and the entry is left out. Unknown sensor ids are skipped.
 * Stateless
 */
object LatestValuesParser {

    private const val HEADER_SIZE = 4
    private const val ENTRY_SIZE = 3

    private const val RADON_24H: Byte = 0x01
    private const val RADON_7D: Byte = 0x02
    private const val RADON_30D: Byte = 0x03
    private const val RADON_1Y: Byte = 0x04
    private const val TEMPERATURE: Byte = 0x05
    private const val HUMIDITY: Byte = 0x06
    private const val CO2: Byte = 0x07
    private const val VOC: Byte = 0x08
    private const val PRESSURE: Byte = 0x09
    private const val LIGHT: Byte = 0x0A
    private const val NOISE: Byte = 0x0B

    fun parse(byteArray: ByteArray): LatestValues {
        // A payload without the header, or with a partial entry, is rejected before any field is
        // read.
        if (byteArray.size < HEADER_SIZE || (byteArray.size - HEADER_SIZE) % ENTRY_SIZE != 0) {
            logger.error(
                "Received ByteArray is null or has invalid size.",
                mapOf(
                    "byte_array" to byteArray.asHexString(),
                    "byte_array_size" to byteArray.size.toString()
                )
            )
            error("Received ByteArray is null or has invalid size: ${byteArray.size}")
        }
        logger.info("Parsing latest values from.", mapOf("byte_array" to byteArray.asHexString()))

        val secondsSinceOldestValue = byteArray.copyOfRange(0, HEADER_SIZE).asUInt().toInt()
        val sensorValues = (HEADER_SIZE until byteArray.size step ENTRY_SIZE).mapNotNull { position ->
            val low = byteArray[position + 1]
            val high = byteArray[position + 2]
            if (isValidUInt16SensorValue(high, low)) parseSensorValue(byteArray[position], high, low) else null
        }
        return LatestValues.Gen3(secondsSinceOldestValue, sensorValues)
    }

    // Radon, CO2, VOC, light and noise are whole units. Temperature is signed hundredths of a
    // degree Celsius, humidity hundredths of a percent and pressure steps of 2 Pa.
    private fun parseSensorValue(id: Byte, high: Byte, low: Byte): SensorValue? {
        val raw = uInt16(high, low)
        return when (id) {
            RADON_24H -> SensorValue.Radon24h(raw.toFloat())
            RADON_7D -> SensorValue.Radon7d(raw.toFloat())
            RADON_30D -> SensorValue.Radon30d(raw.toFloat())
            RADON_1Y -> SensorValue.Radon1y(raw.toFloat())
            TEMPERATURE -> SensorValue.Temperature(raw.toShort() / 100f)
            HUMIDITY -> SensorValue.Humidity(raw / 100f)
            CO2 -> SensorValue.Co2(raw)
            VOC -> SensorValue.Voc(raw)
            PRESSURE -> SensorValue.Pressure(raw * 2f)
            LIGHT -> SensorValue.Light(raw)
            NOISE -> SensorValue.Noise(raw)
            else -> {
                logger.warning("Unknown sensor id in latest values.", mapOf("sensor_id" to id))
                null
            }
        }
    }
}
