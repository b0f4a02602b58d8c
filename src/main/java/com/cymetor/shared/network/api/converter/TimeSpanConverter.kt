/*
 * Maps the openapiApp DevicesResponse time-span enum onto the domain TimeSpan, one way only.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.DevicesResponse
import com.cymetor.shared.domain.model.TimeSpan

/**
 * Exhaustive with no `else`, so a new API time span breaks compilation until mapped.
 */
fun DevicesResponse.Timespan.asDomainModel() = when(this) {
  DevicesResponse.Timespan.LATEST -> TimeSpan.LATEST
  DevicesResponse.Timespan._24H -> TimeSpan.DAY
  DevicesResponse.Timespan._7D -> TimeSpan.WEEK
  DevicesResponse.Timespan._30D -> TimeSpan.MONTH
  DevicesResponse.Timespan._365D -> TimeSpan.YEAR
}
