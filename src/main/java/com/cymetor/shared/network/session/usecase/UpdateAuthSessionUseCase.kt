/*
 * Contract for replacing the stored session with a new token, as a suspending call.
 */
package com.cymetor.shared.network.session.usecase

import com.cymetor.shared.network.session.domain.AuthToken

interface UpdateAuthSessionUseCase {
    suspend fun run(refreshToken: AuthToken)
}
