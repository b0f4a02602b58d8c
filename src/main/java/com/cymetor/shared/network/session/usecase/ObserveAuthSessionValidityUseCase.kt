/*
 * Contract exposing a stream of booleans for the session's validity.
 */
package com.cymetor.shared.network.session.usecase

import kotlinx.coroutines.flow.Flow

interface ObserveAuthSessionValidityUseCase {
    fun run(): Flow<Boolean>
}
