/*
 * Contract for a stream of device lists grouped by home, possibly null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeDevices
import kotlinx.coroutines.flow.Flow

interface GetHomeDevicesUseCase {

    suspend fun flow(): Flow<List<HomeDevices>?>

}
