/*
 * Contract for reporting the current home-location update state.
 */
package com.cymetor.shared.usecase

interface GetHomesLocationUpdateStateUseCase {
    suspend fun run(): HomesLocationUpdateState
}
