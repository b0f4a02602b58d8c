/*
 * Translates the NgApp IaqRating into the domain rating by matching names; the exhaustive when
 * stops compiling if the API enum gains a value.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.openapiApp.model.IaqRating as NgAppIaqRating

internal fun NgAppIaqRating.asDomainModel(): IaqRating {
    return when (this) {
        NgAppIaqRating.GOOD -> IaqRating.GOOD
        NgAppIaqRating.FAIR -> IaqRating.FAIR
        NgAppIaqRating.POOR -> IaqRating.POOR
        NgAppIaqRating.UNKNOWN -> IaqRating.UNKNOWN
    }
}
