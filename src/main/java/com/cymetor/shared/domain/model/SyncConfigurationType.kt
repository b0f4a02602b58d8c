/*
 * Selects samples either from a device address pointer or within an Instant range.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

sealed class SyncConfigurationType {
    data class Pointer(val address: UInt) : SyncConfigurationType()
    data class Time(val dateRange: ClosedRange<Instant>) : SyncConfigurationType()
}
