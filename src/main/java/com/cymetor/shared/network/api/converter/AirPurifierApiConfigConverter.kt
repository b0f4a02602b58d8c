/*
 * Converts air purifier settings between the network models and the domain AirPurifierConfig, in
 * both directions. Some fields are renamed along the way, such as fanSpeed to manualSpeed and
 * childLock to isLocked.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.network.api.model.AirPurifierApiConfigRequest
import com.cymetor.shared.network.api.model.AirPurifierApiConfigResponse

fun AirPurifierApiConfigResponse.asDomainModel(): AirPurifierConfig {
    return AirPurifierConfig(
        mode = this.mode,
        manualSpeed = this.fanSpeed,
        autoSpeed = this.autoSpeed,
        boostSpeed = this.boostSpeed,
        sleepSpeed = this.sleepSpeed,
        isLocked = this.childLock,
        ledMode = this.ledMode,
        isFanOn = this.fanOn,
        isSoundOn = this.sound,
        remainingFilterLifetimePercentage = this.remainingFilterLifetimePercentage,
    )
}

/**
 * The request carries only mode, fan speed, lock, LED, fan and sound. So autoSpeed, boostSpeed,
 * sleepSpeed and remainingFilterLifetimePercentage are dropped, and a round trip from response to
 * domain to request loses them.
 */
fun AirPurifierConfig.asApiModel(): AirPurifierApiConfigRequest {
    return AirPurifierApiConfigRequest(
        mode = this.mode,
        fanSpeed = this.manualSpeed,
        childLock = this.isLocked,
        ledMode = this.ledMode,
        fanOn = this.isFanOn,
        sound = this.isSoundOn,
    )
}
