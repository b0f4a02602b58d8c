/*
 * Shared helpers that fetch or create a cached control point for a BLE characteristic, plus a
 * lookup that finds a characteristic by type. Calls chain from type to characteristic to the
 * characteristic's type name, and that name labels the error if the holder yields null.
 */
@file:JvmName("BleConnectionKt")

package com.cymetor.ble.client.model

import com.cymetor.ble.AtomicSingletonHolder
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.ble.model.BleCharacteristicType

fun <T : Any> AtomicSingletonHolder<T>.getControlPoint(
    type: BleCharacteristicType,
    bleCharacteristics: List<BleCharacteristic>,
    instanceCreator: (BleCharacteristic) -> T
): T {
    val characteristic = bleCharacteristics.findCharacteristic(type)
    return getControlPoint(characteristic, instanceCreator)
}

fun <T : Any> AtomicSingletonHolder<T>.getControlPoint(
    bleCharacteristic: BleCharacteristic,
    instanceCreator: (BleCharacteristic) -> T
): T = getControlPoint(bleCharacteristic.type.name) {
    instanceCreator(bleCharacteristic)
}

/**
 * On a top-level function the lock is this file's class, so calls on every holder are serialized.
 */
@Synchronized
fun <T : Any> AtomicSingletonHolder<T>.getControlPoint(
    name: String,
    instanceCreator: () -> T
): T {
    return get(instanceCreator) ?: error("Control point is null: $name")
}

fun List<BleCharacteristic>.findCharacteristic(type: BleCharacteristicType): BleCharacteristic {
    return firstOrNull { it.type == type } ?: error("A BleCharacteristic of type $type is required.")
}

fun BleConnection.getDefaultLogArgs(serialNumber: Long) = mapOf(
    "sn" to serialNumber,
    "mac" to macAddress
)
