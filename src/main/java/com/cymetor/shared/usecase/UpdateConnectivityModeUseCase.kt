/*
 * Contract for setting a device's connectivity mode by serial number and reporting the outcome.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.ConnectivityMode

internal interface UpdateConnectivityModeUseCase {
    suspend fun run(
        serialNumber: String,
        connectivityMode: ConnectivityMode
    ): UpdateConnectivityResult
}
