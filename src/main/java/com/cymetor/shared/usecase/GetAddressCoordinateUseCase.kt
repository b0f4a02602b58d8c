/*
 * Declares a suspending lookup of a Coordinate for an id string, returning null when there is
 * none.
 */
package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate

interface GetAddressCoordinateUseCase {
    suspend fun run(id: String): Coordinate?
}
