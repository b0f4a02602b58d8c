package com.cymetor.shared.usecase

/**
 * Deletes the account on the server, then logs the user out.
 */
public interface DeleteUserUseCase {
    /**
     * Deletes the user.
     */
    public suspend fun run()
}
