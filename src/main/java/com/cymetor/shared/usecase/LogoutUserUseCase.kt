/*
 * Suspending operation that signs the current user out.
 */
package com.cymetor.shared.usecase

interface LogoutUserUseCase {
    suspend fun run()
}
