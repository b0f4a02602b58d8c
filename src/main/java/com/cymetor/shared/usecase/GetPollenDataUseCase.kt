/*
 * Declares a pollen lookup by latitude and longitude; fresh defaults to false.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.PollenData

interface GetPollenDataUseCase {

    suspend fun run(lat: Float, lng: Float, fresh: Boolean = false): PollenData
}
