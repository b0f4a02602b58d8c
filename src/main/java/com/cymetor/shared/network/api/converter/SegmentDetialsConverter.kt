/*
 * Converts segment timestamps to Instants. Started and ended are always converted, while a missing
 * measurementStarted stays null.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.SegmentDetails
import com.cymetor.openapiApp2.model.SegmentDetails as NgAppSegmentDetails

internal fun NgAppSegmentDetails.asDomainModel() = SegmentDetails(
    started = started.asInstant(),
    ended = ended.asInstant(),
    measurementStarted = measurementStarted?.asInstant(),
)
