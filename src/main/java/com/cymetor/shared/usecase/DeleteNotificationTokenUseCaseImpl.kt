/*
 * Reads the push notification token from key-value storage and asks the config API to delete it,
 * wrapped in a NotificationTokenRequest.
 */
package com.cymetor.shared.usecase

import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.model.NotificationTokenRequest
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class DeleteNotificationTokenUseCaseImpl : DeleteNotificationTokenUseCase, KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()
    private val configApi: ConfigApi = get()

    override suspend fun run() {
        // With no stored token, no request is made.
        keyValueStorage.getString("push-notification.token")?.let { token ->
            configApi.deleteNotificationToken(NotificationTokenRequest(token))
        }
    }
}
