/*
 * Builds a DisplayPreviewOption from an InsightOption and copies defaultValue as is. An absent id,
 * or an id whose mapping gives null, becomes SensorType.UNSUPPORTED. An absent unit becomes
 * SensorUnit.UNSUPPORTED.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.InsightOption
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit

internal fun InsightOption.asDomainModel(): DisplayPreviewOption = DisplayPreviewOption(
    defaultValue = defaultValue,
    sensorType = id?.asDomainModel() ?: SensorType.UNSUPPORTED,
    unit = unit?.asDomainModel() ?: SensorUnit.UNSUPPORTED,
)
