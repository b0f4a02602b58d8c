package com.cymetor.ble.model

import com.cymetor.ble.uInt8
import java.nio.ByteOrder

/**
 * True only for the same number of parts with numerically equal parts, so "1.02" equals "1.2". A
 * non-numeric part throws NumberFormatException.
 */
fun String.isEqual(version: String): Boolean {
    val fn = this.split(".")
    val sn = version.split(".")
    if (fn.size != sn.size) {
        return false
    }

    return fn.zip(sn)
        .reversed()
        .all { (f, s) -> f.toInt() == s.toInt() }
}


/**
 * Only the top three bytes are used; e.g. 0x07040200 gives "7.4.2".
 */
fun semanticVersionFrom(rawInt: Int): String {
    val major = (rawInt shr 24) and 0xff
    val minor = (rawInt shr 16) and 0xff
    val patch = (rawInt shr 8) and 0xff

    return "$major.$minor.$patch"
}

fun ByteArray.asSemanticVersion(order: ByteOrder = ByteOrder.LITTLE_ENDIAN, isFull: Boolean = false): String? {
    if (this.size != 4) {
        return null
    }

    val bytes = if (order == ByteOrder.LITTLE_ENDIAN) {
        this.reversedArray()
    } else {
        this
    }

    return if (isFull) {
        bytes.joinToString(".") { "%d".format(uInt8(it)) }
    } else {
        bytes.copyOfRange(0, 3).joinToString(".") { "%d".format(uInt8(it)) }
    }
}

/**
 * Compares two semantic versions "a.b.c"
 * Semantic version "7.4.2" is greater than "7.3.2"
 * When comparing "6.2.1" with "5.1.2" should result in 'a > b'
 * @param version - version to compare to
 * @return {{CompareResult}} - Equal if versions are equal.
 * CannotCompare if the versions have a different number of parts.
 * Greater if "this" is newer than the provided.
 * Smaller if "this" is older than the provided.
 */
fun String.compare(version: String): CompareResult {
        val fn = this.split(".")
        val sn = version.split(".")
        if (fn.size != sn.size) {
            return CompareResult.CannotCompare
        }

        // The first differing part from the left decides, e.g. "7.4.2" vs "7.3.9" is Greater.
        fn.zip(sn).forEach { (f, s) ->
            if (f.toInt() > s.toInt()) {
                return CompareResult.Greater
            } else if (f.toInt() < s.toInt()) {
                return CompareResult.Smaller
            }
        }

        return CompareResult.Equal
    }
