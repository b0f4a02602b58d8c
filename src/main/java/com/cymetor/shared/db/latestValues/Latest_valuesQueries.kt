/*
 * Lists the operations on the latest-values table: writing one device's readings, reading rows
 * back, and deleting the rows for a set of devices.
 */
package com.cymetor.shared.db.latestValues

import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Latest_valuesQueries : Transacter {
    fun upsert(
        readAtTimestamp: Long,
        radon: Double?,
        co2: Double?,
        voc: Double?,
        humidity: Double?,
        temperature: Double?,
        pressure: Double?,
        noise: Double?,
        light: Double?,
        deviceId: DeviceId
    )

    /**
     * The mapper receives each row's columns in table order and may build any non-null type. The
     * overload with no arguments maps rows to Latest_values instead.
     */
    fun <T : Any> selectLatestValues(mapper: (
        device_id: DeviceId,
        read_at_timestamp: Long,
        radon: Double?,
        co2: Double?,
        voc: Double?,
        humidity: Double?,
        temperature: Double?,
        pressure: Double?,
        noise: Double?,
        light: Double?
    ) -> T): Query<T>

    fun selectLatestValues(): Query<Latest_values>

    fun deleteByDeviceIds(ids: Collection<DeviceId>)
}
