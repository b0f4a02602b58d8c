/*
 * Stream of homes whose location needs updating; creating it may throw.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Home
import kotlinx.coroutines.flow.Flow

interface GetHomesToUpdateLocationUseCase {
    @Throws(Throwable::class)
    suspend fun flow(): Flow<List<Home>>
}
