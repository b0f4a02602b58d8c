/*
 * Builds a device's focus list by pairing each focus the repository offers to show with whether it
 * also appears among the focuses offered for selection.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.FocusRepository
import com.cymetor.shared.domain.model.DeviceFocus
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class GetAvailableFocusesForDeviceUseCaseImpl: GetAvailableFocusesForDeviceUseCase, KoinComponent {

    /**
     * Resolved through Koin when the object is built, so a FocusRepository binding must exist
     * first.
     */
    private val focusRepository: FocusRepository = get()

    override suspend fun run(deviceType: DeviceType): List<DeviceFocus>? {
        val focusesToShow = focusRepository.fetchAvailableFocusesToShow(deviceType)
        val focusesToSelect = focusRepository.fetchAvailableFocusesToSelect(deviceType)

        // A null show list makes run return null, not an empty list.
        val deviceFocuses = focusesToShow?.map { focus ->
            val isSelected = focusesToSelect?.contains(focus) ?: false
            DeviceFocus(focus, isSelected)
        }
        return deviceFocuses
    }
}
