/*
 * Two-outcome result that the connectivity mode update returns instead of throwing.
 */
package com.cymetor.shared.usecase

sealed interface UpdateConnectivityResult {
    object Success: UpdateConnectivityResult
    object Failure: UpdateConnectivityResult
}
