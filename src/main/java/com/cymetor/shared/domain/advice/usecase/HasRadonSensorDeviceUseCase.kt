/*
 * Contract for checking whether any device qualifies for radon advice.
 */
package com.cymetor.shared.domain.advice.usecase

interface HasRadonSensorDeviceUseCase {
    suspend fun run(): Boolean
}
