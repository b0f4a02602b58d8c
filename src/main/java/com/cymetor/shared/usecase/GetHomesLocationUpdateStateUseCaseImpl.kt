/*
 * Picks the home-location update state by checking, in priority order, whether an update may be
 * shown, a stored skip flag, the remind state, and then the repository's homes awaiting update.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetHomesLocationUpdateStateUseCaseImpl : GetHomesLocationUpdateStateUseCase,
    KoinComponent {

    private val homeRepository: HomeRepository = get()
    private val userRepository: UserRepository = get()
    private val keyValueStorage: KeyValueStorage = get()
    private val getRemindAndResetSetHomeLocationUseCase: GetRemindAndResetSetHomeLocationUseCase = get()
    private val canShowLocationUpdateUseCase: CanShowLocationUpdateUseCase = get()

    override suspend fun run(): HomesLocationUpdateState {
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        // This runs before any check, so the remind use case is called even when an earlier branch
        // decides the result.
        val remindState = getRemindAndResetSetHomeLocationUseCase.run()

        return when {
            !canShowLocationUpdateUseCase.run() -> HomesLocationUpdateState.Delayed
            // When the stored flag is true, the result is Skip and the repository is never
            // queried.
            keyValueStorage.getBoolean("skip-set-home-location", false) -> HomesLocationUpdateState.Skip
            remindState is RemindState.Remind -> HomesLocationUpdateState.Remind
            remindState is RemindState.Wait -> HomesLocationUpdateState.Delayed
            else -> homeRepository.getHomesForLocationUpdate(accountId)
                .firstOrNull()
                ?.let { homes ->
                    when {
                        // Only the first emission is read: an empty list gives Updated, and a flow
                        // with no emission gives Unknown.
                        homes.isEmpty() -> HomesLocationUpdateState.Updated
                        else -> HomesLocationUpdateState.Update
                    }
                }
                ?: HomesLocationUpdateState.Unknown
        }
    }
}
