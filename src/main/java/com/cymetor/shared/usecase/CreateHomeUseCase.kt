package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate

interface CreateHomeUseCase {
    /**
     * Coordinate and address are optional and may be null.
     */
    suspend fun run(homeName: String, coordinate: Coordinate?, address: String?)
}
