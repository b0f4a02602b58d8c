/*
 * Builds support data by combining the user with the current account's active devices, counted per
 * device type, plus the system language. The account ID flow drives the device lookup, and each
 * new ID replaces the previous device flow. A null account or a failed lookup yields null devices.
 * The combined flow emits null until both user and devices are present.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.SupportData
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.util.SystemLocale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.cymetor.lib.logging.Logger

/*
 * A use case that gathers all data necessary for issuing a support incident
 * No requirements on insights, only, that there is a logged in user and a list of active devices
 */
class SupportDataUseCaseImpl : KoinComponent, SupportDataUseCase {

    private val systemLocale: SystemLocale = get()

    private val userFlow: Flow<User?>
    private val accountIdFlow: Flow<AccountId?>

    /**
     * Both flows come from one UserRepository; this block must precede activeDevicesFlow's
     * initializer, which reads accountIdFlow.
     */
    init {
        val repository: UserRepository = get()
        userFlow = repository.getUser()
        accountIdFlow = repository.getAccountId()
    }

    private val activeDevicesFlow: Flow<List<Device>?> = accountIdFlow
        .distinctUntilChanged()
        .transformLatest { accountId: AccountId? ->
            val devicesFlow = if (accountId == null) flowOf(null) else try {
                // Resolved inside the try so that a lookup failure is logged too
                val devicesRepository: DevicesRepository = get()
                devicesRepository.getActiveDevices(accountId)
            } catch (ex: Throwable) {
                logger.error(
                    LogMessage(
                        "Error occurred during an API call.",
                        listOf(
                            LogArg("message", ex.message),
                            LogArg("api_call", "getActiveDevices")
                        )
                    )
                )
                // The elvis below turns this null into flowOf(null), so downstream still receives
                // a value.
                null
            } ?: flowOf(null)

            emitAll(devicesFlow)
        }

    /**
     * combine emits only once both flows have produced a value; distinctUntilChanged drops repeats
     * such as consecutive nulls.
     */
    override val flow: Flow<SupportData?> = combine(
        activeDevicesFlow, userFlow,
        transform = { activeDevices: List<Device>?, user: User? ->
            if (activeDevices != null && user != null) {
                SupportData(user, activeDevices.asDeviceTypeToCountMap(), systemLocale.language())
            } else {
                null
            }
        }
    ).distinctUntilChanged()
}

private val logger = Logger("SupportDataUseCaseImpl")
