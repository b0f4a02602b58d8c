/*
 * Snapshot of an air purifier's settings, with every field nullable so any setting may be absent.
 */
package com.cymetor.shared.domain.model.airPurifier

data class AirPurifierConfig(
    val mode: AirPurifierOperationalMode?,
    val manualSpeed: AirPurifierSpeed?,
    val autoSpeed: AirPurifierSpeed?,
    val boostSpeed: AirPurifierSpeed?,
    val sleepSpeed: AirPurifierSpeed?,
    val isLocked: Boolean?,
    val ledMode: AirPurifierLedMode?,
    val isFanOn: Boolean?,
    val isSoundOn: Boolean?,
    val remainingFilterLifetimePercentage: Int?
)
