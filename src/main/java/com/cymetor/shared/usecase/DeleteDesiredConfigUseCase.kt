/*
 * Contract for deleting the desired configuration identified by a serial number and returning the
 * result.
 */
package com.cymetor.shared.usecase

interface DeleteDesiredConfigUseCase {
    suspend fun run(serialNumber: String): DeleteDesiredConfigurationResult
}
