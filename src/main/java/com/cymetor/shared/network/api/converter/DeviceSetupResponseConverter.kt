/*
 * Reads a DeviceSetupResponse into DeviceSetup, treating a missing isSetupNecessary as false.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.DeviceSetupResponse
import com.cymetor.shared.domain.model.DeviceSetup

fun DeviceSetupResponse.asDomainModel(): DeviceSetup {
    return DeviceSetup(
        isSetupNecessary = this.isSetupNecessary ?: false,
    )
}
