/*
 * Picks the selected home from the stored selection, or else the first listed home, and returns
 * all homes plus the chosen home's device sensor values.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.HomesDeviceSensorValues

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class SetupHomesDevicesUseCaseImpl : SetupHomesDevicesUseCase, KoinComponent {
    private val homeRepository: HomeRepository = get()

    override suspend fun run(homesDevicesSensorValues: List<HomeDeviceSensorValues>): HomesDeviceSensorValues {
        val preselectedHomeId: HomeId? = homeRepository.getSelectedHomeId()

        // Compares each home's cloud id with the stored id's string form; an id not in the list
        // gives null.
        val preselectedHome: HomeDeviceSensorValues? =
            preselectedHomeId?.let { selectedHomeId ->
                homesDevicesSensorValues.firstOrNull { home ->
                    home.home.id == selectedHomeId.toString()
                }
            }

        // Falls back to the first home and stores it as the selected one
        val selectedHomeDeviceSensorValues: HomeDeviceSensorValues? =
            preselectedHome ?: homesDevicesSensorValues.firstOrNull()?.also {
                homeRepository.updateSelectedHomeId(HomeId.fromCloudId(it.home.id))
            }

        // Empty input stores nothing and yields no selected home, no homes and null sensor values;
        // stored id C with homes A, B selects and stores A.
        return HomesDeviceSensorValues(
            selectedHome = selectedHomeDeviceSensorValues?.home,
            homes = homesDevicesSensorValues.map { it.home },
            deviceSensorValues = selectedHomeDeviceSensorValues?.deviceSensorValues
        )
    }
}
