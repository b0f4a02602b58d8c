package com.cymetor.app.convert

import com.cymetor.shared.domain.model.BleSamples

/**
 * Each batch is converted in order into `batches`; timeRange is passed through unchanged.
 */
fun com.cymetor.ble.model.BleSamples.Gen1BatchBinary.asDomainModel() =
    BleSamples.Gen1BatchBinary(
        metaData = metaData.asDomainModel(),
        batteryStatus = batteryStatus.asDomainModel(),
        timeRange = timeRange,
        batches = batches.map { it.asDomainModel() },
    )
