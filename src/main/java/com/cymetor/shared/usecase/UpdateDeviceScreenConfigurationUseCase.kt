/*
 * Contract for sending a device's chosen display options and getting back the server's insight
 * config response.
 */
package com.cymetor.shared.usecase

import com.cymetor.openapiApp2.model.UpdateInsightConfigResponse
import com.cymetor.shared.domain.model.DisplayPreviewOption

interface UpdateDeviceScreenConfigurationUseCase {
    suspend fun run(
        serialNumber: String,
        selectedOptions: List<DisplayPreviewOption>
    ): UpdateInsightConfigResponse
}
