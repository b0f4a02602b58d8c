/*
 * Wraps the domain DeviceSetup into a DeviceSetupRequest, copying isSetupNecessary unchanged.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.DeviceSetupRequest
import com.cymetor.shared.domain.model.DeviceSetup

fun DeviceSetup.asApiModel(): DeviceSetupRequest {
    return DeviceSetupRequest(
        isSetupNecessary = this.isSetupNecessary,
    )
}
