/*
 * Reports a home's hub state by fetching all devices through the injected use case, keeping those
 * in the home, and picking the one whose capability ranks best. The chosen capability maps to a
 * HubAvailability variant carrying that device's type. No devices, a null list or only non-hubs
 * give NoHubs.
 */
package com.cymetor.shared.ui.connectivity

import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HubCapability
import com.cymetor.shared.usecase.GetDevicesUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CheckHubAvailabilityUseCaseImpl : CheckHubAvailabilityUseCase, KoinComponent {

    private val getDevicesUseCase: GetDevicesUseCase by inject()

    override suspend fun run(home: Home): HubAvailability {
        val devices = getDevicesUseCase.run()

        // Pick the device in this home with the most capable hub state
        val bestHub = devices
            ?.filter { it.home.id == home.id }
            ?.minByOrNull { it.hubCapability.asPriority() }

        return if (bestHub == null) {
            HubAvailability.NoHubs
        } else {
            when (bestHub.hubCapability) {
                HubCapability.OPERATING_AS_HUB -> HubAvailability.HubIsActive(bestHub.type)
                HubCapability.NOT_OPERATING_AS_HUB -> HubAvailability.HubIsInactive(bestHub.type)
                HubCapability.UNKNOWN -> HubAvailability.HubIsNotReady(bestHub.type)
                HubCapability.NOT_A_HUB -> HubAvailability.NoHubs
            }
        }
    }

    /**
     * A lower number means more capable, and minByOrNull picks the lowest, so an active hub wins
     * over an inactive one.
     */
    private fun HubCapability.asPriority(): Int {
        return when (this) {
            HubCapability.OPERATING_AS_HUB -> 1
            HubCapability.NOT_OPERATING_AS_HUB -> 2
            HubCapability.UNKNOWN -> 3
            HubCapability.NOT_A_HUB -> 4
        }
    }

}
