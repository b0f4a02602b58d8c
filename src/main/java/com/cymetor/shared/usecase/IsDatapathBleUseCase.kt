/*
 * Contract for a suspending check that gives a Boolean for a device serial number.
 */
package com.cymetor.shared.usecase

interface IsDatapathBleUseCase {

    suspend fun run(serialNumber: Long): Boolean
}
