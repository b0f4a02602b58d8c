package com.cymetor.ble.parse.gen1

import com.cymetor.ble.asFloat
import com.cymetor.ble.asUInt

object LatestValuesParser {

    /**
     * Parses raw bytes of 1-hour radon short term average, according to
     * the following encoding:
     *
     * * 0x0000 to 0x3fff = a direct reading in Bq/m3
     * * 0x4000 to 0x7fff = reading in over-range in steps of 2, where reported value = over-range top threshold + 2 * increment
     * * 0x8000 to 0xbfff = reading in over-range in steps of 4, where reported value = over-range top threshold + 4 * increment
     * * 0xc000 to 0xfeff = reading in over-range, where reported value = over-range top threshold + 4 * increment
     * * 0xff00 to 0xfffb = unused
     * * 0xfffc = status code -4 = DBAC loading (6hr average)
     * * 0xffff = status code -1 = DBAC loading (24hr average)
     */
    fun parseRadonShortTermAverage(byteArray: ByteArray) : Float? {

        // Worked values: raw 0x4005 gives 5 * 2 + 16384 = 16394, and raw 0x8001 gives 1 * 4 +
        // 49152 = 49156.
        val radonShortTermAverageRaw = byteArray.asUInt(false)

        // Raw values from 0xff00 to 0xfffb, and anything above 0xffff, match no band and return
        // null, the same as the status codes.
        return when (radonShortTermAverageRaw) {
            in ENCODING_SPECIAL_VALUE_6HR.toUShort().toUInt()..ENCODING_SPECIAL_VALUE_24HR.toUShort().toUInt() -> null
            in 0u until ENCODING_THRESHOLD_1.toUShort().toUInt() -> radonShortTermAverageRaw.toFloat()
            in ENCODING_THRESHOLD_1.toUShort().toUInt() until ENCODING_THRESHOLD_2.toUShort().toUInt() -> (radonShortTermAverageRaw.and(
                ENCODING_THRESHOLD_MASK.toUInt()
            ).toFloat() * FACTOR_2) + ENCODING_THRESHOLD_1_BASE
            in ENCODING_THRESHOLD_2.toUShort().toUInt() until ENCODING_THRESHOLD_4.toUShort().toUInt() -> (radonShortTermAverageRaw.and(
                ENCODING_THRESHOLD_MASK.toUInt()
            ).toFloat() * FACTOR_4) + ENCODING_THRESHOLD_2_BASE
            in ENCODING_THRESHOLD_4.toUShort().toUInt() until ENCODING_THRESHOLD_8.toUShort().toUInt() -> (radonShortTermAverageRaw.and(
                ENCODING_THRESHOLD_MASK.toUInt()
            ).toFloat() * FACTOR_8) + ENCODING_THRESHOLD_4_BASE

            else -> null
        }
    }

    /**
     * Parse 4 raw bytes of temperature in Celsius, as a single precision (32-bit) IEEE float.
     */
    fun parseTemperature(byteArray: ByteArray) : Float = byteArray.asFloat()

     /**
      * Parse 4 raw bytes of relative humidity, as a single precision (32-bit) IEEE float.
      */
    fun parseHumidity(byteArray: ByteArray) : Float = byteArray.asFloat()

    /**
     * Thresholds above 0x7fff do not fit a signed Short, so they are stored as their 16-bit
     * pattern through toShort(). Every use widens through toUShort() first, because a negative
     * Short converted straight to UInt sign-extends, and 0x8000 would become 0xffff8000.
     */
    private const val ENCODING_THRESHOLD_1: Short = 0x4000
    private const val ENCODING_THRESHOLD_2: Short = 0x8000.toShort()
    private const val ENCODING_THRESHOLD_4: Short = 0xc000.toShort()
    private const val ENCODING_THRESHOLD_8: Short = 0xff00.toShort()
    private const val ENCODING_SPECIAL_VALUE_6HR: Short = 0xfffc.toShort()
    private const val ENCODING_SPECIAL_VALUE_24HR: Short = 0xffff.toShort()

    private const val ENCODING_THRESHOLD_1_BASE = 16384f // = 0x4000 as float
    private const val ENCODING_THRESHOLD_2_BASE = 49152f // = 0xc000 as float
    private const val ENCODING_THRESHOLD_4_BASE = 114688f

    /**
     * Keeps the low 14 bits, which is the step count within the current band. For example, 0x4005
     * masked gives 5.
     */
    private const val ENCODING_THRESHOLD_MASK = 0x3fff
    private const val FACTOR_2 = 2f
    private const val FACTOR_4 = 4f
    private const val FACTOR_8 = 4f
}
