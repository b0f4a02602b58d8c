/*
 * On run, launches a coroutine on the default dispatcher and returns before it finishes. The
 * coroutine fetches the account id, then fetches units through FetchUnitsUseCase. If the account
 * id fetch throws, the failure is logged and the units fetch still runs.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.UserRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InitializeUserUnitsCacheUseCaseImpl : InitializeUserUnitsCacheUseCase, KoinComponent {

    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val logger = Logger("UpdateUserUnitsCacheUseCaseImpl")

    private val userRepository: UserRepository = get()
    private val fetchUnitsUseCase: FetchUnitsUseCase = get()

    override fun run() {
        coroutineScope.launch {
            try {
                userRepository.fetchAccountId()
            } catch (exception: Exception) {
                logger.error("Failed to initialise caches.", exception)
            }
            // Only a Failure result is logged, with its failure attached as the throwable. Success
            // is discarded.
            when (val fetchResult = fetchUnitsUseCase.run()) {
                is FetchUnitsResult.Success -> Unit
                is FetchUnitsResult.Failure ->
                    logger.error(
                        message = "Failed to fetch units from the cloud.",
                        throwable = fetchResult.failure
                    )
            }
        }
    }
}
