/*
 * Fragment parsed from one notification, holding its header fields, counter, characteristic type
 * and payload.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.client.model.CharacteristicType
import com.cymetor.ble.model.BleData

internal data class AtomFragment(
    val objectId: Int,
    val isFirst: Boolean,
    val count: Int,
    val type: CharacteristicType,
    val data: BleData,
)
