/*
 * Declares a suspending operation that yields the list of user consents.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UserConsent

interface GetConsentsUseCase {
    suspend fun run(): List<UserConsent>
}
