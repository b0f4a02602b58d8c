/*
 * Declares a source of device lists grouped per home, delivered as a flow.
 */
package com.cymetor.shared.usecase

import kotlinx.coroutines.flow.Flow

interface GetDevicesForHomesUseCase {
    fun flow(): Flow<List<DevicesForHome>>
}
