/*
 * Sends a push notification token to the backend and keeps a local copy only when the backend
 * reports success. run first requires an account id from UserRepository. It then posts the token
 * through ConfigApi and, on success, stores it under a fixed storage key. On failure it only logs,
 * so any previously stored token stays in place and nothing is thrown.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.model.NotificationTokenRequest
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetNotificationTokenUseCaseImpl : SetNotificationTokenUseCase, KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()
    private val configApi: ConfigApi = get()
    private val userRepository: UserRepository = get()

    private val logger: Logger = Logger("SetNotificationTokenUseCaseImpl")

    override suspend fun run(token: String) {
        // Throws before any network call, so a user without an account id never reaches the
        // backend and nothing is stored.
        if (userRepository.fetchAccountId() == null) {
            throw MissingAccountIdError()
        }
        val notificationTokenRequest = NotificationTokenRequest(
            token = token,
        )
        val result = configApi.setNotificationToken(notificationTokenRequest)
        if (result.success) {
            // only save our notification token if the backend received it
            logger.info(LogMessage("Firebase notification token successfully sent to backend"))
            keyValueStorage.setString("push-notification.token", token)
        } else {
            logger.error(LogMessage("Failed to send notification token to backend"))
        }
    }
}
