/*
 * Suspending sign-in operation that takes a single code string.
 */
package com.cymetor.shared.usecase

interface LoginUserUseCase {
    suspend fun run(code: String)
}
