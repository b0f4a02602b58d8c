/*
 * Streams the account's homes, each paired with its active non-hub devices, and flags one home as
 * selected. It fetches the account id once, then combines the device and home flows, so the whole
 * list is rebuilt on every emission from either source. A cached selected home id wins when it
 * matches a home. Without a cached id, the first home in sorted order is chosen and persisted.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetDevicesForHomesUseCaseImpl : GetDevicesForHomesUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val homeRepository: HomeRepository = get()

    override fun flow(): Flow<List<DevicesForHome>> {
        return channelFlow {
            withContext(Dispatchers.Default) {
                // Throws before anything is combined when no account id is stored, so collecting
                // the returned flow fails.
                val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
                // Devices are grouped by their home's id. A null device list or a null home list
                // is treated as empty.
                combine(
                    devicesRepository.getActiveDevices(accountId),
                    homeRepository.getHomes(accountId),
                ) { devices, homes ->
                    val devicesByHomeId = devices?.groupBy { it.home.id } ?: emptyMap()
                    // Homes without devices still appear, with an empty list, and hubs are removed
                    // before sorting.
                    val devicesForHomes = homes?.map { home ->
                        DevicesForHome(
                            home = home,
                            devices = devicesByHomeId[home.id]
                                ?.filterNot { it.isHub }
                                ?.sorted()
                                .orEmpty(),
                        )
                    }?.sorted().orEmpty()

                    val selectedHomeIdFromCache = homeRepository.getSelectedHomeId()
                    val currentSelectedHome = getSelectedHome(selectedHomeIdFromCache, devicesForHomes.map { it.home })

                    // Persists only when nothing was cached, so on a first run the first home
                    // becomes the stored selection.
                    updateSelectedHomeIfNecessary(selectedHomeIdFromCache, currentSelectedHome?.id)

                    devicesForHomes.map { devicesForHome ->
                        devicesForHome.copy(isSelected = devicesForHome.home.id == currentSelectedHome?.id)
                    }
                }.collect(::send)
            }
        }
    }

    internal fun getSelectedHome(selectedHomeId: HomeId?, homes: List<Home>): Home? {
        return if (selectedHomeId == null) {
            homes.firstOrNull()
        } else {
            // A cached id that matches no home yields null, so no home is flagged as selected.
            homes.find { it.id == selectedHomeId.toString() }
        }
    }

    internal suspend fun updateSelectedHomeIfNecessary(selectedHomeIdFromCache: HomeId?, currentSelectedHome: String?) {
        val needsUpdate = selectedHomeIdFromCache == null && currentSelectedHome != null
        if (needsUpdate) {
            val homeId = HomeId.fromCloudId(currentSelectedHome)
            homeRepository.updateSelectedHomeId(homeId)
        }
    }
}
