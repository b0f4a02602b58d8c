/*
 * Pairs one ThresholdLevel with a Double value as an immutable record.
 */
package com.cymetor.shared.domain.model

data class Threshold (
	val thresholdLevel: ThresholdLevel,
	val value: Double
)
