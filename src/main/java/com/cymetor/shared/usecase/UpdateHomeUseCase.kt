/*
 * Contract for a suspending update of a home, where every argument may be null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeId

interface UpdateHomeUseCase {
    suspend fun run(
        homeId: HomeId?,
        nameToUpdate: NameToUpdate?,
        coordinateToUpdate: CoordinateToUpdate?,
        address: String?,
    )
}
