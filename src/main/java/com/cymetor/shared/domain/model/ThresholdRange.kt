/*
 * Describes a range by an optional rating and optional from and to bounds.
 */
package com.cymetor.shared.domain.model

data class ThresholdRange (
	val rating: ThresholdRangeRating?,
	val from: Double?,
	val to: Double?
)
