/*
 * Outcome of a hub check: no hub, or an active, inactive or not-ready hub with its device type.
 */
package com.cymetor.shared.ui.connectivity

import com.cymetor.shared.domain.model.DeviceType

sealed interface HubAvailability {

    object NoHubs : HubAvailability

    data class HubIsInactive(val deviceType: DeviceType) : HubAvailability

    data class HubIsActive(val deviceType: DeviceType) : HubAvailability

    data class HubIsNotReady(val deviceType: DeviceType) : HubAvailability

}
