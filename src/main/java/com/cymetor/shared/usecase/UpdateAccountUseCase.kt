/*
 * Contract for updating an account's country code.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.CountryCode

interface UpdateAccountUseCase {
    suspend fun run(countryCode: CountryCode)
}
