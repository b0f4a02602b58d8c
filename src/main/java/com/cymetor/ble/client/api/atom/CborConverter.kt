/*
 * Converts between Kotlin values and CBOR data items. Each reader casts the item to the expected
 * CBOR type and throws ClassCastException for any other type.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.model.Array
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.DataItem
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger
import java.math.BigInteger

/**
 * BigInteger.toInt keeps only the low 32 bits, so larger values wrap around instead of failing.
 */
fun DataItem.asInt(): Int = (this as UnsignedInteger).value.toInt()

fun DataItem.asByte(): Byte = (this as UnsignedInteger).value.toByte()

fun Int.asCborValue(): DataItem = UnsignedInteger(BigInteger.valueOf(this.toLong()))

fun Long.asCborValue(): DataItem = UnsignedInteger(BigInteger.valueOf(this))

fun ULong.asCborValue(): DataItem = toLong().asCborValue()

fun DataItem.asString(): String = (this as UnicodeString).toString()

fun String.asCborValue(): DataItem = UnicodeString(this)

/**
 * Builds a CBOR array with one unsigned integer per element and returns that array as the single
 * built item.
 */
fun ULongArray.asCborValue(): DataItem = CborBuilder()
  .addArray()
  .apply {
    forEach { add(it.asCborValue()) }
  }
  .end()
  .build()
  .first()

fun DataItem.asByteArray(): ByteArray = (this as ByteString).bytes

fun DataItem.asArray(): Array = this as Array

fun ByteArray.asCborValue(): DataItem = ByteString(this)
