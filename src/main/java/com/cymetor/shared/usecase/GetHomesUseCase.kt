/*
 * Declares a one-shot fetch of all homes and a flow of home lists that may emit null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Home
import kotlinx.coroutines.flow.Flow

interface GetHomesUseCase {

    @Throws(Throwable::class)
    suspend fun run(): List<Home>

    @Throws(Throwable::class)
    suspend fun flow(): Flow<List<Home>?>
}
