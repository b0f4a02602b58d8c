/*
 * Deletes the user through the OAuth user API, then runs the logout use case.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiAccounts.ktor.OauthUserApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class DeleteUserUseCaseImpl : DeleteUserUseCase, KoinComponent {
    private val oauthUserApi: OauthUserApi = get()
    private val logoutUserUseCase: LogoutUserUseCase = get()
    private val logger = Logger("DeleteUserUseCase")

    override suspend fun run() {
        logger.info("Deleting the user.")
        oauthUserApi.deleteUser()
        // Logout runs only if deleteUser returns without throwing; any exception from it
        // propagates to the caller.
        logoutUserUseCase.run()
    }
}
