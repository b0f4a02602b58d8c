package com.cymetor.ble

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.ReplaceWith
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Instant

const val CYMETOR_MANUFACTURER_ID = 820
const val HOUR_IN_SECONDS = 60 * 60

private const val BASE_BLE_UUID_POSTFIX = "0000-1000-8000-00805F9B34FB"
private val UNSET_UINT8 = UByte.MAX_VALUE
private const val UNSET_UINT16 = UShort.MAX_VALUE
private const val UNSET_UINT32 = UInt.MAX_VALUE

/**
 * Returns a string representation of the [ByteArray] in hexadecimal format, or "(blank)" if null.
 *
 * @param prefix a string to prepend to the hexadecimal representation (default is "0x")
 * @return a string representation of the [ByteArray] in hexadecimal format, or "(blank)" if null
 */
fun ByteArray?.asHexString(prefix: String = "0x"): String {
    // The prefix appears once for the whole array; an empty array gives just the prefix.
    return this?.joinToString("", prefix) { byte ->
        byte.asHexString("")
    }
        ?: "(blank)" // null is mapped to "(blank)"
}

/**
 * Converts a nullable [Byte] to a hexadecimal string representation with an optional prefix.
 * @receiver The nullable [Byte] to convert.
 * @param prefix The prefix to add to the hexadecimal representation. Defaults to "0x".
 * @return The hexadecimal string representation of the [Byte], or "(blank)" if it's null.
 */
fun Byte?.asHexString(prefix: String = "0x"): String =
    this?.let {
        // For a negative byte %X prints the unsigned value, so -1 gives "FF". Locale.ENGLISH keeps
        // the digits ASCII on any device locale.
        prefix + "%02X".format(Locale.ENGLISH, this)
    }
        ?: "(blank)" // null is mapped to "(blank)"

/**
 * Converts the least significant byte of a UInt to a hexadecimal string representation with an optional prefix.
 * @param prefix The prefix to add to the hexadecimal representation. Defaults to "0x".
 * @return The hexadecimal string representation of the lowest byte of the UInt.
 */
fun UInt.asHexString(prefix: String = "0x"): String =
    this.toByte().asHexString(prefix)


/**
 * Converts a `UInt` to an equivalent `ByteArray` of 4 bytes.
 * The byte order is from the least significant byte to the most significant byte (little-endian).
 * Each byte in the resulting `ByteArray` corresponds to a byte in the original `UInt`.
 * The least significant byte of the `UInt` will be at index 0 of the `ByteArray`.
 */
fun UInt.asByteArray(): ByteArray {
    // UInt shr is logical. 0x12345678 gives [0x78, 0x56, 0x34, 0x12].
    return (0..3).map { (this shr (it * 8)).toByte() }.toByteArray()
}

/**
 * Converts a [ByteArray] into a [UInt], where each byte in the array represents 8 bits of the resulting [UInt].
 * The byte order in the array is assumed to be little-endian, meaning that the first byte represents the least
 * significant 8 bits of the resulting [UInt], and the last byte represents the most significant 8 bits.
 */
fun ByteArray.asUInt(strictly4Bytes: Boolean = true): UInt {
    return if (strictly4Bytes) {
        asUIntStrict()
    } else {
        asUIntFlexible()
    }
}

/**
 * Converts a ByteArray to a UInt. The byte array must be 4 bytes long.
 */
private fun ByteArray.asUIntStrict(): UInt {
    // Throws IllegalStateException here, while the flexible variant throws
    // IllegalArgumentException.
    check(this.size == 4) { "This ByteArray does not contain 4 bytes." }
    return ((this[3].toInt() and 0xff) shl 24
        or ((this[2].toInt() and 0xff) shl 16)
        or ((this[1].toInt() and 0xff) shl 8)
        or (this[0].toInt() and 0xff)).toUInt()
}

private fun ByteArray.asUIntFlexible(): UInt {
    // An empty array gives 0; [0x34, 0x12] gives 0x1234.
    require(this.size in 0..4) { "ByteArray must be between 0 and 4 bytes long." }
    var result = 0
    for (i in this.size - 1 downTo 0) {
        val byte = this[i].toInt() and 0xFF
        result = result or (byte shl (8 * i))
    }
    return result.toUInt()
}

/**
 * Converts a ByteArray of up to 4 bytes to a Float by dividing its unsigned value by 100.
 */
fun ByteArray.asFloat(): Float {
    // [0xD2, 0x04] is 1234, giving 12.34.
    return this.asUInt(false).toFloat() / 100
}

/**
 * Extract the byte we want at the right shift offset.
 */
fun Long.byte(whichByte: Int): Byte {
    // Only the lower four bytes of the Long are reachable.
    val offset = when (whichByte) {
        0 -> 0
        1 -> 8
        2 -> 16
        3 -> 24
        else -> error(
            "param whichByte must be in range [0,3], received: $whichByte."
        )
    }
    // 0x12345678 with whichByte 1 gives 0x56.
    return ((this shr offset) and 0xFF).toByte()
}

/**
 * Expects four hex digits; "180F" gives 0000180F-0000-1000-8000-00805F9B34FB, the Bluetooth base
 * UUID.
 */
fun makeUUIDFromShortCode16(shortCode16: String): UUID =
    UUID.fromString("0000$shortCode16-$BASE_BLE_UUID_POSTFIX")

/**
 * Converts a UUID to a short string representation.
 *
 * This function converts a UUID to a short string representation by truncating it at the first "-" character.
 * The truncated string is appended with "...".
 *
 * @return A short string representation of the UUID.
 */
fun UUID.shortString(): String = this.toString().replaceAfter("-", "...")

/**
 * Launches a coroutine that locks a Mutex before executing the given block of code, and unlocks the Mutex after the
 * block of code has completed (or an exception has been thrown).
 *
 * @receiver The [CoroutineScope] in which to launch the coroutine.
 * @param mutex The [Mutex] to lock before executing the block and unlock after it's completed or an exception has been
 * thrown.
 * @param block The code block to execute within the lock.
 */
fun CoroutineScope.launchAndLockIn(mutex: Mutex, block: suspend () -> Unit) {
    this.launch {
        // Locking outside try means cancellation while waiting for the lock never reaches an
        // unlock it doesn't own. The caller returns without waiting.
        mutex.lock()
        try {
            block()
        } finally {
            mutex.unlock()
        }
    }
}

/**
 * Generates a random byte value between the specified minimum and maximum values, inclusive.
 *
 * @param minValue The minimum value of the generated byte value.
 * @param maxValue The maximum value of the generated byte value.
 * @return A random byte value between [minValue] and [maxValue], inclusive.
 */
fun randomByte(minValue: Int = 0, maxValue: Int = 0xFF): Byte =
    (minValue..maxValue).random().toByte()

/**
 * Reads a parameter and writes a new value only if the value read differs from [value].
 */
suspend fun <R> writeIfNeeded(
    name: String,
    value: R,
    logger: Logger,
    logArgs: List<LogArgument>,
    read: suspend () -> R,
    write: suspend () -> Unit,
) {
    val args = logArgs + listOf(LogArg("name", name), LogArg("value", value))
    // If all three reads fail, readValue is null. A null target is then treated as already
    // configured, and any other target is written.
    val readValue = retryOrNull(3, logger, logArgs + LogArg("operation", "read")) { read() }
    if (readValue == value) {
        logger.info(LogMessage("Ensured that parameter is configured correctly.", args))
        return
    }
    // The write is not retried; its exceptions reach the caller.
    write()
    logger.info(
        LogMessage(
            "Wrote a new value to a parameter.",
            args + listOf(LogArg("operation", "write"), LogArg("old_value", readValue))
        )
    )
}

/**
 * Runs [block] up to [maxAttempts] times and returns its result, or null if every attempt failed.
 */
suspend fun <R> retryOrNull(
    maxAttempts: Int,
    logger: Logger,
    logArgs: List<LogArgument> = emptyList(),
    block: suspend () -> R,
): R? {
    // With maxAttempts of zero or less, block never runs and null is returned. A block that
    // returns null is indistinguishable from failure.
    for (attempt in 0 until maxAttempts) {
        try {
            return block()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            logger.warning(
                LogMessage(
                    "Operation failed.",
                    logArgs + listOf(LogArg("attempt", attempt), LogArg("max_attempts", maxAttempts))
                ),
                e
            )
        }
    }
    logger.warning(
        LogMessage(
            "Reached max number of attempts. The operation will be skipped.",
            logArgs + LogArg("max_attempts", maxAttempts)
        )
    )
    return null
}

/**
 * Like [retryOrNull], but returns [defaultValue] when no attempt produced a non-null result.
 */
suspend fun <R> retryOrDefault(
    maxAttempts: Int,
    logger: Logger,
    logArgs: List<LogArgument> = emptyList(),
    defaultValue: R,
    block: suspend () -> R?,
): R = retryOrNull(maxAttempts, logger, logArgs, block) ?: defaultValue

/**
 * 0x1234 gives lsb 0x34 and msb 0x12.
 */
fun UShort.lsb(): Byte = (this and 0xFFu).toByte()

fun UShort.msb(): Byte = (this.toUInt() shr 8).toByte()

fun Date.toInstantOrNull(): Instant? =
    try {
        Instant.fromEpochMilliseconds(this.time)
    } catch (e: Throwable) {
        null
    }

/**
 * Splits a UShort into two bytes, least significant byte first.
 */
fun UShort.asUByteArray(): UByteArray =
    ubyteArrayOf((this.toInt() and 0xFF).toUByte(), ((this.toInt() and 0xFF00) shr 8).toUByte())

/**
 * Builds a [UByteArray] from the bytes added in [block], padded with zeros up to [minSize].
 */
fun buildUByteArray(minSize: Int = 0, block: MutableList<UByte>.() -> Unit): UByteArray {
    val list = mutableListOf<UByte>()
    list.block()
    // Only pads; a list longer than minSize is kept whole.
    while (list.size < minSize) {
        list.add(0u)
    }
    return list.toUByteArray()
}

fun MutableList<UByte>.uInt8(value: Byte) {
    add(value.toUByte())
}

fun MutableList<UByte>.uInt8(value: Int) {
    add(value.toUByte())
}

fun MutableList<UByte>.uInt8(value: UInt) {
    add(value.toUByte())
}

/**
 * Appends a 16-bit value, low byte first.
 */
fun MutableList<UByte>.uInt16(value: Int) {
    // 0x1234 is written as 0x34 then 0x12.
    add(getLowByteFromUInt16(value).toUByte())
    add(getHighByteFromUInt16(value).toUByte())
}

fun MutableList<UByte>.uBytes(values: ByteArray) {
    addAll(values.toUByteArray())
}

fun composeByteOfNibbles(upperNibble: Byte, lowerNibble: Byte): Byte {
    // Upper 0x0A and lower 0x0B give 0xAB.
    return upperNibble.toInt().shl(4).or(lowerNibble.toInt()).toByte()
}

fun getHighByteFromUInt16(value: Int): Byte {
    // Infix calls bind left to right, so this is (value and 0xFF00) shr 8; 0x1234 gives 0x12.
    return (value and 0xFF00 shr 8).toByte()
}

fun getLowByteFromUInt16(value: Int): Byte {
    return (value and 0xFF).toByte()
}

fun getUpperNibbleVal(b: Byte): Byte {
    // Evaluated as (b and 0xF0) shr 4, so a negative byte loses its sign bits before shifting;
    // 0xAB gives 0x0A.
    return (b.toInt() and 0xF0 shr 4).toByte()
}

fun getLowerNibbleVal(b: Byte): Byte {
    return (b.toInt() and 0x0F).toByte()
}

fun uInt16(i1: Byte, i0: Byte): Int {
    // Evaluated left to right as (i0 and 0xFF) or (i1 shifted); i1 = 0x12 and i0 = 0x34 give
    // 0x1234.
    return i0.toInt() and 0xFF or ((i1.toInt() and 0xFF) shl 8 and 0xFF00)
}

@Deprecated("Use UInt instead of Long for a better representation.", ReplaceWith("byteArray.asUInt()"))
fun uInt32(i3: Byte, i2: Byte, i1: Byte, i0: Byte): Long {
    // Each mask drops the sign extension of a negative byte, so the result stays in 0..0xFFFFFFFF.
    return (i0.toLong() and 0XFF)
        .or(i1.toLong() shl 8 and 0XFF00)
        .or(i2.toLong() shl 16 and 0XFF0000)
        .or(i3.toLong() shl 24 and 0XFF000000)
}

fun uInt8(b: Byte): Int {
    // Converts signed byte value to unsigned int
    return b.toInt() and 0xFF
}

fun Byte.isUnset() = this.toUByte() == UNSET_UINT8
/**
 * A UInt of 255 or 65535 also counts as unset, not only 0xFFFFFFFF.
 */
fun UInt.isUnset() = this == UNSET_UINT8.toUInt() || this == UNSET_UINT16.toUInt() || this == UNSET_UINT32

fun Map<Int, ByteArray>.asHexString() =
    "{${entries.joinToString(", ") { "${it.key}: ${it.value.asHexString()}" }}}"

fun Map<Int, ByteArray>.contentEquals(other: Map<Int, ByteArray>): Boolean {
    // The loop walks only this map's keys, so extra keys in other are caught by this size check
    // alone.
    if (this.size != other.size) {
        return false
    }
    val iterator = entries.iterator()
    var equal = true
    while (iterator.hasNext() && equal) {
        val entry = iterator.next()
        // A key missing from other yields null, which never equals this non-null array, so the
        // loop stops with false.
        equal = entry.value.contentEquals(other[entry.key])
    }
    return equal
}

fun Map<Int, ByteArray>.contentHashCode(): Int {
    var result = 0
    for ((key, value) in this) {
        // Each entry adds its own term, so the result does not depend on this map's iteration
        // order.
        result += key * 31 + value.contentHashCode()
    }
    return result
}
