/*
 * Encodes and decodes ATOM messages as one CBOR array holding one map, where key 0 carries the
 * path and key 2 carries the optional value. Encoding passes a builder lambda to the private
 * createCborAtomPayload, which writes into a byte stream. Decoding drops a four-byte prefix and
 * then unwraps each nesting level in turn (payload, map, decode). Any mismatch fails with
 * IllegalStateException.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.CborDecoder
import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.builder.MapBuilder
import co.nstant.`in`.cbor.model.Array
import co.nstant.`in`.cbor.model.DataItem
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.cymetor.ble.asHexString
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

private const val MAP_KEY_PATH = 0L
private const val MAP_KEY_VALUE = 2L

/**
 * Creates a CBOR payload for ATOM from given [path] and [value].
 */
fun createCborAtomPayload(path: String, value: DataItem? = null): ByteArray = createCborAtomPayload {
  it.put(MAP_KEY_PATH, path)
  // When value is null, the value entry is left out entirely, so decoding the result gives a
  // CborPayload with a null value.
  value?.let { c -> it.put(UnsignedInteger(MAP_KEY_VALUE), c) }
}

/**
 * Decodes ATOM ByteArray to CborPayload:
 * structure:
 * <pre>
 * array(1) {
 *   map(2) {
 *     0: string(type) /path
 *     2: value
 *   }
 * }
 * </pre>
 */
fun ByteArray.asCborPayload(): CborPayload = this.payload.map.decode()

private fun createCborAtomPayload(buildMap: (MapBuilder<*>) -> Unit): ByteArray {
  val out = ByteArrayOutputStream()
  val builder = CborBuilder().addArray().addMap()
  val encoder = CborEncoder(out)

  buildMap(builder)
  // The two end calls close the map and then the array. Build must follow both, so that the single
  // encoded item contains both levels.
  encoder.encode(builder.end().end().build())

  return out.toByteArray()
}

private val ByteArray.payload: Array
  get() {
    check(size >= 5) { "CBOR payload is too small. expected_size=5 or bigger actual_size=$size ble_res=${asHexString()}" }
    // The first four bytes are skipped as a prefix, so a five-byte input leaves exactly one byte
    // for the CBOR decoder.
    val bytes = ByteArrayInputStream(this.copyOfRange(4, size))
    val dataItems = CborDecoder(bytes).decode() ?: emptyList()
    check(dataItems.isNotEmpty()) { "CBOR payload is null or empty" }
    check(dataItems.size <= 1) { "Too many data items in CBOR payload, expected 1" }
    return try {
      dataItems.first() as Array
    } catch (e: ClassCastException) {
      throw IllegalStateException("Expected a CborArray in payload, but it was something else")
    }
  }

private val Array.map: Map
  get() {
    check(this.dataItems.isNotEmpty()) { "CborArray is empty" }
    check(this.dataItems.size <= 1) { "Too many items in CborArray, expected 1" }
    return try {
      this.dataItems.first() as Map
    } catch (e: ClassCastException) {
      throw IllegalStateException("Expected a CborMap in CborArray, but it was something else")
    }
  }

/**
 * Keys are matched by parsing their text form as a Long, so an UnsignedInteger key 2 matches the
 * argument 2L.
 */
private fun Map.get(key: Long) = this.keys.firstOrNull { it.toString().toLong() == key }?.let { this[it] }

private fun Map.decode(): CborPayload {
  val path = get(MAP_KEY_PATH)?.toString()
    ?: throw IllegalStateException("Path not found in CborMap")
  val value = get(MAP_KEY_VALUE)
  return CborPayload(path, value)
}
