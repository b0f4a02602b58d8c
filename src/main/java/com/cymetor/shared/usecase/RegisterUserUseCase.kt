/*
 * Declares user registration from a country code, a home name and an optional coordinate.
 */
package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.CountryCode

interface RegisterUserUseCase {
    suspend fun run(
        countryCode: CountryCode,
        homeName: String,
        coordinate: Coordinate?,
    )
}
