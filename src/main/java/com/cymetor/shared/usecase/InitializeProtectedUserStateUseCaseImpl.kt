/*
 * On run, returns immediately unless a user is logged in. Otherwise it starts the units cache use
 * case and the minimal location timestamp use case, then launches a coroutine that passes the
 * device sensor update to schedule with syncDeviceSensorValuesPeriod. All dependencies are
 * resolved from Koin when the instance is constructed.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.util.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InitializeProtectedUserStateUseCaseImpl : InitializeProtectedUserStateUseCase, KoinComponent {

    /**
     * SupervisorJob stops one failed child from cancelling the scope. Nothing here cancels the
     * scope, so each run call launches another coroutine that outlives the caller.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val logger = Logger("InitializeProtectedUserStateUseCase")

    private val userRepository: UserRepository = get()
    private val initializeUserUnitsCache: InitializeUserUnitsCacheUseCase = get()
    private val setMinimalLocationUpdateTimeStampUseCase: SetMinimalLocationUpdateTimeStampUseCase = get()
    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater = get()

    override fun run() {
        if (!userRepository.isUserLoggedIn()) return
        initializeUserUnitsCache.run()
        setMinimalLocationUpdateTimeStampUseCase.run()

        coroutineScope.launch {
            schedule("Update device sensor values", logger, syncDeviceSensorValuesPeriod) {
                deviceSensorValuesUpdater.update()
            }
        }
    }
}
