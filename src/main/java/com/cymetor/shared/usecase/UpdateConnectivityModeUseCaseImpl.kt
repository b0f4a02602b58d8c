/*
 * Switches a device's connectivity mode for the signed-in account and turns the outcome into a
 * result value. The run method looks up the account id, asks the connectivity repository to apply
 * the mode, then refreshes every device cache so later reads reflect the change, all on the
 * default dispatcher.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.ConnectivityMode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class UpdateConnectivityModeUseCaseImpl : UpdateConnectivityModeUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val connectivityStateRepository: ConnectivityStateRepository = get()
    private val deviceRepository: DevicesRepository = get()

    override suspend fun run(
        serialNumber: String,
        connectivityMode: ConnectivityMode
    ): UpdateConnectivityResult =
        withContext(Dispatchers.Default) {
            // This lookup sits before the try block, so a missing account id escapes as
            // MissingAccountIdError rather than becoming Failure.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            try {
                connectivityStateRepository.updateConnectivityMode(
                    accountId = accountId,
                    serialNumber = serialNumber,
                    connectivityMode = connectivityMode
                )
                // Caches are refreshed only after the update returns; if either call throws
                // anything but cancellation, Failure is returned.
                deviceRepository.updateAllCaches(accountId)
                UpdateConnectivityResult.Success
            } catch (cause: CancellationException) {
                // Cancellation must propagate instead of being reported as a failure
                throw cause
            } catch (_: Throwable) {
                UpdateConnectivityResult.Failure
            }
        }
}
