/*
 * Contract for wiping locally held user data in one suspend call.
 */
package com.cymetor.shared.usecase

interface ClearUserDataUseCase {
    suspend fun run()
}
