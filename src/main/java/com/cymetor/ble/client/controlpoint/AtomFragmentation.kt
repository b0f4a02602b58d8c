/*
 * Reassembles fragmented BLE notifications into whole responses. Each response is parsed into a
 * fragment, and fragments are gathered in a key-ordered map held in closure variables shared
 * across the stream. One merged Success is emitted once enough parts are stored. Any parse failure
 * or upstream Error ends the stream with one Error carrying the request hex.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleRequest
import com.cymetor.ble.uInt16
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import io.reactivex.Observable
import java.util.TreeMap

/**
 * @param bleRequest request whose bytes are attached to error responses
 */
fun Observable<BleResponse>.defrag(logger: Logger, bleRequest: BleRequest? = null): Observable<BleResponse> {

    var id: Int? = null
    var count: Int? = null
    var type: CharacteristicType? = null
    val parts = TreeMap<Int, ByteArray>()

    return this.map { response -> // parse and validate
        when (response) {
            is BleResponse.Success -> response.asAtomFragment(logger)
            is BleResponse.Error -> throw response.error
        }
    }.filter { // ignore fragments of other objects
        // Until a first fragment sets id, every fragment passes this filter, including later
        // parts.
        id == null || id == it.objectId
    }.doOnNext { // store
        val data = it.data.byteArray
        if (it.isFirst) {
            id = it.objectId
            count = it.count

            type = it.type

            parts[0] = data
        } else {
            // A later fragment with counter n is stored under key n - 1, and a repeated key
            // overwrites its entry without adding one.
            parts[it.count - 1] = data
        }
    }.filter {
        // With count 3 from the first fragment, nothing is emitted until three distinct keys are
        // stored.
        count != null && parts.entries.size >= count!!
    }.map<BleResponse> {
        if (type == null) throw IllegalStateException("CharacteristicType can't be null.")
        val merged = BleResponse.Success(parts.entries.fold(ByteArray(0)) { acc, entry -> acc + entry.value }, type!!)
        // The state is cleared so that the next first fragment starts a new object.
        id = null
        count = null
        type = null
        parts.clear()
        merged
    }.onErrorReturn { error ->
        BleResponse.Error(error, bleRequest?.byteArray?.asHexString())
    }
}

private fun BleResponse.Success.asAtomFragment(logger: Logger): AtomFragment {

    val fragmentationInfo = this.result[0]

    val frag_version = AtomFragmentationVersion.from((fragmentationInfo.toInt() and 0x0F).toUByte())
    if (frag_version != AtomFragmentationVersion.V_0) {
        logger.error(
            LogMessage(
                "Fragmentation version not supported.",
                mapOf(
                    "frag_version" to frag_version,
                    "ble_res" to result.asHexString()
                )
            )
        )
        throw IllegalStateException("Fragmentation version not supported.")
    }

    // For header 0x30, the version is 0, the object id keeps bits 5-7 in place as 0x20, and the
    // first flag is set.
    val object_id = fragmentationInfo.toInt() and 0x1F.inv() and 0xFF
    val first = fragmentationInfo.toInt() and 0x10 != 0

    // BE
    val count = uInt16(this.result[2], this.result[1])

    // A response shorter than three bytes throws here or above, and the error becomes a
    // BleResponse.Error downstream.
    val data = BleData(this.result.copyOfRange(3, this.result.size))

    return AtomFragment(object_id, first, count, this.type, data)
}
