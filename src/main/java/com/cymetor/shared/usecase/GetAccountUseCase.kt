/*
 * Declares one suspending call that yields a UserLoginResult for the current account.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UserLoginResult

interface GetAccountUseCase {
    suspend fun run(): UserLoginResult
}
