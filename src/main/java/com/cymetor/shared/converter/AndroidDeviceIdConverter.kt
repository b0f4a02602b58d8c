/*
 * Converts the device id's serialNumber to a Long via toLong.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.DeviceId

fun DeviceId.asLong(): Long = serialNumber.toLong()
