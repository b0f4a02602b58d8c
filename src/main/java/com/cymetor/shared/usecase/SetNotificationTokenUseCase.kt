/*
 * Contract for passing a notification token string to a suspending step.
 */
package com.cymetor.shared.usecase

interface SetNotificationTokenUseCase {
    suspend fun run(token: String)
}
