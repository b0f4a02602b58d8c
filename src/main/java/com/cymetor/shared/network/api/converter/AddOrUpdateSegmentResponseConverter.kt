/*
 * Maps the API segment add/update response into the domain AddOrUpdateSegmentResponse.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.AddOrUpdateSegmentResponse
import com.cymetor.shared.domain.model.HomeId

/**
 * If locationId is null, the result's locationId stays null; otherwise it becomes a HomeId through
 * fromCloudId. The started value is parsed with asInstant.
 */
fun com.cymetor.openapiApp.model.AddOrUpdateSegmentResponse.asDomainModel(): AddOrUpdateSegmentResponse {
    return AddOrUpdateSegmentResponse(
        name = this.name,
        started = this.started.asInstant(),
        locationId = this.locationId?.let { HomeId.fromCloudId(it) }
    )
}
