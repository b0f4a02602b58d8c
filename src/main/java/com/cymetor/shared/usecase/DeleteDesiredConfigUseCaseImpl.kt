/*
 * Deletes a device's desired configuration for the current account on the default dispatcher.
 * Every outcome except coroutine cancellation becomes a Success or Failure result, so callers
 * never see exceptions from this call.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class DeleteDesiredConfigUseCaseImpl : DeleteDesiredConfigUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun run(
        serialNumber: String,
    ): DeleteDesiredConfigurationResult = withContext(Dispatchers.Default) {
        try {
            // With no account ID the call ends with Failure, and no deletion request is made.
            val accountId = userRepository.fetchAccountId()
                ?: return@withContext DeleteDesiredConfigurationResult.Failure
            devicesRepository.deleteDesiredConfiguration(accountId, serialNumber)
            DeleteDesiredConfigurationResult.Success
        } catch (e: ClientRequestException) {
            // A configuration that no longer exists counts as deleted
            when (e.response.status) {
                HttpStatusCode.NotFound -> DeleteDesiredConfigurationResult.Success
                else -> DeleteDesiredConfigurationResult.Failure
            }

        } catch (e: CancellationException) {
            // This is rethrown before the Throwable catch below so that coroutine cancellation
            // still propagates instead of being reported as Failure. On the JVM this is the same
            // class as the coroutines CancellationException.
            throw e
        } catch (throwable: Throwable) {
            DeleteDesiredConfigurationResult.Failure
        }
    }
}
