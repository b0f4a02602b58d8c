/*
 * Counts devices per type, so types A, A, B give {A=2, B=1}; empty list gives empty map.
 */
@file:JvmName("SupportDataUseCaseKt")

package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceType

internal fun List<Device>.asDeviceTypeToCountMap(): Map<DeviceType, Int> = this
    .groupBy { it.type }
    .mapValues { it.value.size }
