/*
 * Refreshes system info in the background. run launches a coroutine on a default-dispatcher scope
 * with a supervisor job and returns at once, so the caller never learns the outcome.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.SystemRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UpdateSystemInfoUseCaseImpl : UpdateSystemInfoUseCase, KoinComponent {
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val logger = Logger("GetSystemInfoUseCaseImpl")
    private val systemRepository: SystemRepository = get()

    override fun run() {
        coroutineScope.launch {
            // Any exception from the update, cancellation included, is logged rather than
            // rethrown.
            try {
                systemRepository.updateSystemInfo()
            } catch (e: Exception) {
                logger.error(LogMessage("Failed to initialise system info cache."), e)
            }
        }
    }
}
