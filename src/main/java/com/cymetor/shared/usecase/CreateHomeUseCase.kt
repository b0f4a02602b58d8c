package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate

interface CreateHomeUseCase {
    /**
     * Coordinate is required, while address is optional and may be null.
     */
    suspend fun run(homeName: String, coordinate: Coordinate, address: String?)
}
