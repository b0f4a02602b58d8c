/*
 * Converts an openapiApp2 threshold range into the domain ThresholdRange.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.ThresholdRange

/**
 * A null rating stays null; from and to are copied unchanged.
 */
fun com.cymetor.openapiApp2.model.ThresholdRange.asDomainModel(): ThresholdRange =
  ThresholdRange(
    rating?.asDomainModel(),
    from,
    to
  )
