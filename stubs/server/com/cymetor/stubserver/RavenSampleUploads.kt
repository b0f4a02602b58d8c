// Stands in, for the stand-in server, for the samples service's decoding of the sample batches a Home (gen. 2)
// monitor's app uploads (Pegasus POST .../samples): the app's envelope (spec version 1, group count, per group
// the firmware versions, the sync time and the monitor's history bytes, lengths low byte first) and, inside,
// the history as the monitor stores it (per sample: time in seconds, 32 bit, the number of readings, then per
// reading its id and a signed 16-bit value, low byte first). The samples become the device's own, which the
// app API then serves (latest values, graphs). Not the real service.
package com.cymetor.stubserver

/** Sensor of each gen3 reading id, and how its raw value scales to the server's units (°C, %, hPa, …). */
private val GEN3_READINGS: Map<Int, Pair<String, Double>> = mapOf(
    1 to ("RADON_SHORT_TERM_AVG" to 1.0), 5 to ("TEMP" to 0.01), 6 to ("HUMIDITY" to 0.01),
    7 to ("CO2" to 1.0), 8 to ("VOC" to 1.0), 9 to ("PRESSURE" to 0.02), 10 to ("LUX" to 1.0),
)

/** The samples in an uploaded batch of a Home (gen. 2) monitor, oldest first; an unreadable batch gives none. */
fun decodeRavenUpload(bytes: ByteArray): List<Sample> = runCatching {
    var at = 0
    fun u8() = bytes[at++].toInt() and 0xFF
    fun le(n: Int) = (0 until n).fold(0L) { v, i -> v or ((bytes[at + i].toLong() and 0xFF) shl (8 * i)) }.also { at += n }
    if (u8() != 1) return emptyList()
    val groups = le(2).toInt()
    (0 until groups).flatMap {
        u8() // firmware spec version
        val chips = u8()
        at += 4 * chips // chip, major, minor, patch
        val syncTime = u8()
        at += syncTime
        val length = le(4).toInt()
        val end = at + length
        buildList {
            while (at < end) {
                val t = le(4)
                val values = (0 until u8()).associate {
                    val id = u8()
                    val raw = le(2).toInt().toShort().toDouble()
                    val (type, scale) = GEN3_READINGS[id] ?: ("UNKNOWN_$id" to 1.0)
                    type to raw * scale
                }
                add(Sample(t = t, values = values))
            }
        }
    }
}.getOrDefault(emptyList())
