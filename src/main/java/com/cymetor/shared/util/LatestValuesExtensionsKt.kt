/*
 * Normalises latest sensor values by converting the PRESSURE entry from pascal to hectopascal and
 * leaving every other sensor unchanged.
 */
package com.cymetor.shared.util

import com.cymetor.device.sensor.SensorUnit
import com.cymetor.device.sensor.UnitConverter
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.domain.model.SensorType

private val logger = Logger("LatestValuesExtensions")

/**
 * Returns a copy and leaves the receiver's map unchanged; calling it on already sanitized values
 * converts pressure a second time.
 */
internal fun LatestValues.sanitize(): LatestValues =
    copy(
        values =
            values.mapValues { (key, value) ->
                when (key) {
                    SensorType.PRESSURE -> {
                        // A null reading stays null, and a failed conversion is logged and also
                        // becomes null, so the entry loses its value but keeps its key.
                        value?.let {
                            UnitConverter.convert(
                                it,
                                SensorUnit.PASCAL,
                                SensorUnit.HECTOPASCAL
                            ).onFailure {
                                logger.error(
                                    "Failed to convert pressure sensor values",
                                    mapOf(
                                        "from_unit" to "pascal",
                                        "to_unit" to "hectopascal"
                                    )
                                )
                            }.getOrNull()?.toFloat()
                        }
                    }

                    else -> value
                }
            }
    )
