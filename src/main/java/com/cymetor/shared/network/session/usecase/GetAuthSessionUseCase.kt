/*
 * Contract for reading the current auth session without suspending.
 */
package com.cymetor.shared.network.session.usecase

import com.cymetor.shared.network.session.domain.AuthSession

interface GetAuthSessionUseCase {
    fun run(): AuthSession
}
