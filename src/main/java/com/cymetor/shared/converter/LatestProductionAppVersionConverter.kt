/*
 * Copies the latest production app version response, its version, mandatory-update flag and store
 * link, into the domain model.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.ProductionAppVersionResponse
import com.cymetor.shared.domain.model.LatestProductionVersionInfo

fun ProductionAppVersionResponse.asDomainModel() = LatestProductionVersionInfo(
    version = version,
    isMandatoryUpdate = isMandatoryUpdate,
    storeLink = storeLink
)
