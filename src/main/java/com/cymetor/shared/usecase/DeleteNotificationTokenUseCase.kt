/*
 * The contract for deleting the notification token, with no arguments.
 */
package com.cymetor.shared.usecase

public interface DeleteNotificationTokenUseCase {
    public suspend fun run()
}
