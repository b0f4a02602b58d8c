/*
 * Pairs a filter type with its days left and a replace flag.
 */
package com.cymetor.shared.domain.model.airPurifier

data class AirPurifierFilter(
    val type: AirPurifierFilterType,
    val daysLeft: Int,
    val shouldReplace: Boolean
)
