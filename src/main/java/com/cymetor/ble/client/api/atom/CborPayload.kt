package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem

/**
 * Data structure that represents payload data in ATOM CBOR format.
 */
data class CborPayload(val path: String, val value: DataItem?)
