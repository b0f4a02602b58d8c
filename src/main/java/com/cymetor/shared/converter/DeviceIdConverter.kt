/*
 * Maps a device id to its type using the id's serial number alone.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType

fun DeviceId.asDeviceType(): DeviceType = DeviceType.fromSerialNumber(this.serialNumber)
