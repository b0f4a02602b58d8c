/*
 * Groups a list of pollen conditions under one optional timestamp.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

/**
 * The date may be null, so callers must handle that case.
 */
data class Pollen(
    val date: Instant?,
    val pollenConditions: List<PollenCondition>
)
