/*
 * Contract for reading and refreshing sensor values for a list of active devices under one
 * account. Reads use the system's default time zone when none is given.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues

import kotlinx.datetime.TimeZone

interface DeviceSensorValuesRepository {
    suspend fun getDeviceSensorValues(
        activeDevices: List<Device>,
        accountId: AccountId,
        timeZone: TimeZone = TimeZone.currentSystemDefault()
    ): List<DeviceSensorValues>

    suspend fun updateDeviceSensorValues(activeDevices: List<Device>, accountId: AccountId)
}
