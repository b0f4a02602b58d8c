/*
 * Contract for reading, obtaining, refreshing and revoking an authentication session, with a flow
 * reporting whether a stored session is valid or expired.
 */
package com.cymetor.shared.network.session.repository

import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.domain.AuthToken
import kotlinx.coroutines.flow.Flow

interface AuthSessionRepository {
    val isValidOrExpired: Flow<Boolean>

    fun get(): AuthSession

    suspend fun update(refreshToken: AuthToken)

    suspend fun fetch(code: String)

    suspend fun revoke()
}
