/*
 * Contract for creating an account together with its first named home at a coordinate.
 */
package com.cymetor.shared.usecase

import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.CountryCode

public interface CreateAccountUseCase {
    public suspend fun run(
        countryCode: CountryCode,
        homeName: String,
        coordinate: Coordinate,
    )
}
